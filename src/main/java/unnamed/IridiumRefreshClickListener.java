/*
 * View click handler that empties the monitor's search query and then refreshes it with true, so
 * the reload runs with no query set.
 */
package unnamed;

import android.view.View;

import com.melrenia.satellitemonitor.MainActivity.IridiumMonitor;

public class IridiumRefreshClickListener implements View.OnClickListener {
    final IridiumMonitor monitor;

    public IridiumRefreshClickListener(IridiumMonitor _monitor) {
        this.monitor = _monitor;
    }

    public void onClick(View v) {
        IridiumMonitor.setSearchQuery(this.monitor, "");
        IridiumMonitor.refreshFrom(this.monitor, true);
    }
}
