/*
 * Dialog button handler on the registration screen that closes its dialog when clicked.
 */
package unnamed;

import android.content.DialogInterface;

import com.melrenia.satellitemonitor.RegisterActivity;

public class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final RegisterActivity activity;

    public CancelDialogClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // cancel() rather than dismiss(), so any cancel listener set on the dialog also runs.
        dialogInterface.cancel();
    }
}
