/*
 * Forwards each click on its view to attemptRegister of the RegisterActivity it was built with,
 * keeping no other state.
 */
package unnamed;

import android.view.View;

import com.melrenia.satellitemonitor.RegisterActivity;

public class AttemptRegisterClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    public AttemptRegisterClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.attemptRegister();
    }
}
