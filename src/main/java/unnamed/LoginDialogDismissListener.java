/*
 * Dialog button listener that cancels the dialog. It leaves LoginActivity's state, including its
 * progress indicator, untouched.
 */
package unnamed;

import android.content.DialogInterface;

import com.melrenia.satellitemonitor.LoginActivity;

public class LoginDialogDismissListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    public LoginDialogDismissListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
