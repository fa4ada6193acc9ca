/*
 * Dialog button listener bound to a MainActivity. Clicking its button triggers no action in this
 * class.
 */
package unnamed;

import android.content.DialogInterface;

import com.melrenia.satellitemonitor.MainActivity;

public class MainEmptyDialogListener implements  DialogInterface.OnClickListener {

    final MainActivity activity;

    public MainEmptyDialogListener(MainActivity context) {
        this.activity = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
