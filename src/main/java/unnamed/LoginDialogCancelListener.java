/*
 * Dialog button listener that hides LoginActivity's progress indicator and then cancels the
 * dialog. Cancelling also fires any cancel listener set on that dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.melrenia.satellitemonitor.LoginActivity;

public class LoginDialogCancelListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    public LoginDialogCancelListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        LoginActivity.setProgressVisible(activity, false);
        dialog.cancel();
    }
}
