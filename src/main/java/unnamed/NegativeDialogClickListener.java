/*
 * Cancel button handler for a settings dialog: it resets the activity flag through applyFlag and
 * then closes the dialog with cancel.
 */
package unnamed;

import android.content.DialogInterface;

import com.melrenia.satellitemonitor.PrefsActivity;

public class NegativeDialogClickListener implements DialogInterface.OnClickListener {
    final PrefsActivity activity;

    public NegativeDialogClickListener(PrefsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        PrefsActivity.applyFlag(activity, false);
        dialog.cancel();
    }
}
