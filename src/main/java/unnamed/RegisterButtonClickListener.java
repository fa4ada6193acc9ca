/*
 * Register button listener for LoginActivity. It opens RegisterActivity or hands off to
 * activity.CancelRegister, depending on the activity's ticket.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.melrenia.satellitemonitor.LoginActivity;
import com.melrenia.satellitemonitor.RegisterActivity;

public class RegisterButtonClickListener implements View.OnClickListener {
    final LoginActivity activity;

    public RegisterButtonClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A ticket below 1, such as 0 or -1, opens registration. A ticket of 1 or more calls
        // CancelRegister instead.
        if (LoginActivity.getTicket(activity) < 1) {
            Intent registerIntent = new Intent(activity.getApplicationContext(), RegisterActivity.class);
            registerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(registerIntent);
            // finish() removes the login screen once the register screen has been started.
            activity.finish();
        } else {
            activity.CancelRegister();
        }
    }
};
