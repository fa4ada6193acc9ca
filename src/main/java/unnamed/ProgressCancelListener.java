/*
 * Dialog button handler that hides the activity's progress indicator before cancelling the dialog,
 * so the indicator does not outlive it.
 */
package unnamed;

import android.content.DialogInterface;

import com.melrenia.satellitemonitor.MainActivity;

public class ProgressCancelListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    
    public ProgressCancelListener(MainActivity _activity) {
        this.activity = _activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.showProgress(false);
        dialog.cancel();
    }
}
