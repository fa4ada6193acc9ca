/*
 * Receives the outcome of an HttpTask for the IridiumMonitor list. On success it reloads the list
 * through refreshFrom and then calls the activity's AfterRefresh. On failure it resets the refresh
 * fields the monitor exposes and shows a server-unavailable toast. Both paths first return
 * silently once the monitor has no activity, because each then uses that activity.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.melrenia.satellitemonitor.HttpTask.HttpTaskHandler;
import com.melrenia.satellitemonitor.MainActivity;
import com.melrenia.satellitemonitor.MainActivity.IridiumMonitor;
import com.melrenia.satellitemonitor.R;
import com.melrenia.satellitemonitor.ResponseBase;

public class IridiumDeleteResultHandler implements HttpTaskHandler {
    final IridiumMonitor monitor;
    
    public IridiumDeleteResultHandler(IridiumMonitor _monitor) {
        this.monitor = _monitor;
    }

    /**
     * On success the list is refreshed with false, and the activity is told afterwards.
     */
    public void taskSuccessful(ResponseBase response) {
        // The list may have been left while the request ran.
        if (this.monitor.getActivity() == null)
            return;
        IridiumMonitor.refreshFrom(this.monitor, false);
        ((MainActivity) this.monitor.getActivity()).AfterRefresh();
    }

    /**
     * Resets the pull state: positions return to -1, progress is zeroed and hidden, IsTryRefresh
     * ends true, and the action bar title is restored.
     */
    public void taskFailed(String error) {
        if (this.monitor.getActivity() == null)
            return;
        // Loading is switched off first, then the movement and refresh flags are cleared, before
        // the progress bar is reset.
        IridiumMonitor.setLoadingFrom(this.monitor, false);
        this.monitor.Moving = false;
        this.monitor.Refreshing = false;
        this.monitor.IsTryRefresh = false;
        this.monitor.mProgress.setProgress(0);
        this.monitor.mProgress.setVisibility(View.GONE);
        this.monitor.FirstPos = -1.0f;
        this.monitor.CurrentPos = -1.0f;
        this.monitor.IsTryRefresh = true;
        this.monitor.LastState = 0;
        // The monitor's stored title goes back onto the action bar, undoing whatever title the
        // refresh gesture showed.
        this.monitor.getActivity().getActionBar().setTitle(this.monitor.title);
        // The toast text is Error: followed by the server-unavailable string, shown briefly on the
        // activity's base context.
        Toast.makeText(this.monitor.getActivity().getBaseContext(), "Error: " + this.monitor.getActivity().getString(R.string.error_server_unavailable), Toast.LENGTH_SHORT).show();
    }
}
