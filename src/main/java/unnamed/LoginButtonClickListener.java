package unnamed;

import android.view.View;

import com.melrenia.satellitemonitor.LoginActivity;

import java.io.UnsupportedEncodingException;

public class LoginButtonClickListener implements View.OnClickListener {
    final LoginActivity activity;

    public LoginButtonClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.attemptLogin();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
