/*
 * Click listener that calls LoginStepOne.continueToLogin and then finishes the LoginStepOne
 * activity, so it leaves the back stack.
 */
package unnamed;

import android.view.View;

import com.melrenia.satellitemonitor.LoginStepOne;

public class LoginStepOneCancelListener implements View.OnClickListener {
    final LoginStepOne activity;

    public LoginStepOneCancelListener(final LoginStepOne activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoginStepOne.continueToLogin(activity);
        activity.finish();
    }
}
