/*
 * Dialog button listener that turns off MainActivity's progress display and then cancels the
 * dialog, which triggers any cancel listener it has.
 */
package unnamed;

import android.content.DialogInterface;

import com.melrenia.satellitemonitor.MainActivity;

public class MainCancelProgressListener implements  DialogInterface.OnClickListener {

    final MainActivity activity;

    public MainCancelProgressListener( final MainActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.showProgress(false);
        dialog.cancel();
    }
}
