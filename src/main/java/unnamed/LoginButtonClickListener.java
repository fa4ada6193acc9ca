/*
 * Click listener that forwards any click to LoginActivity.attemptLogin, whichever view was
 * clicked.
 */
package unnamed;

import android.view.View;

import com.melrenia.satellitemonitor.LoginActivity;

public class LoginButtonClickListener implements View.OnClickListener {
    final LoginActivity activity;

    public LoginButtonClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.attemptLogin();
    }
}
