/*
 * Dialog button listener that holds a MainActivity reference. A click on its button runs no code
 * of its own.
 */
package unnamed;

import android.content.DialogInterface;

import com.melrenia.satellitemonitor.MainActivity;

public class MainDialogDismissListener implements  DialogInterface.OnClickListener {

    final MainActivity activity;

    public MainDialogDismissListener( final MainActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {

    }
}
