/*
 * Dialog button counterpart of the refresh click handler. It clears the monitor's search query
 * first and then refreshes it with true.
 */
package unnamed;

import android.content.DialogInterface;

import com.melrenia.satellitemonitor.MainActivity.IridiumMonitor;

public class IridiumResetDialogListener implements DialogInterface.OnClickListener {
    final IridiumMonitor monitor;

    public IridiumResetDialogListener(IridiumMonitor _monitor) {
        this.monitor = _monitor;
    }

    public void onClick(DialogInterface dialog, int which) {
        IridiumMonitor.setSearchQuery(this.monitor, "");
        IridiumMonitor.refreshFrom(this.monitor, true);
    }
}
