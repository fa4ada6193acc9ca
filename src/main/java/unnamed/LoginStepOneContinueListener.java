/*
 * Click listener that calls LoginStepOne.continueToRegister and then finishes the LoginStepOne
 * activity, so it leaves the back stack.
 */
package unnamed;

import android.view.View;

import com.melrenia.satellitemonitor.LoginStepOne;

public class LoginStepOneContinueListener implements View.OnClickListener {
    final LoginStepOne activity;

    public LoginStepOneContinueListener(final LoginStepOne activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoginStepOne.continueToRegister(activity);
        activity.finish();
    }
}
