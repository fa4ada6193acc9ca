package unnamed;

import android.view.View;

import com.melrenia.satellitemonitor.RegisterActivity;

public class AttemptLoginClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    public AttemptLoginClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.attemptLogin();
    }
}
