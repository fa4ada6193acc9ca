/*
 * Dialog button handler that reloads the Iridium list through the activity held by its
 * NewSimResultHandler. It passes false to refreshFrom, where the other refresh handlers pass true.
 */
package unnamed;

import android.content.DialogInterface;

import com.melrenia.satellitemonitor.MainActivity.IridiumMonitor;

class IridiumCloseListener implements DialogInterface.OnClickListener {
    final NewSimResultHandler handler;

    IridiumCloseListener(NewSimResultHandler handler) {
        this.handler = handler;
    }

    public void onClick(DialogInterface dialog, int which) {
        IridiumMonitor.refreshFrom(this.handler.activity.iridium_fragment, false);
    }
}
