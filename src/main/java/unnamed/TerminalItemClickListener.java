/*
 * List item handler that looks up the clicked terminal through the monitor's own list view by
 * position and opens its SIM details.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.melrenia.satellitemonitor.JsonTerminal;
import com.melrenia.satellitemonitor.MainActivity.IridiumMonitor;

public class TerminalItemClickListener implements AdapterView.OnItemClickListener {
    final IridiumMonitor monitor;
    
    public TerminalItemClickListener(IridiumMonitor _monitor) {
        this.monitor = _monitor;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        JsonTerminal terminal = (JsonTerminal) this.monitor.view.getItemAtPosition(position);
        // A null item is ignored, so such a click opens nothing.
        if (terminal != null) {
            IridiumMonitor.openSimDetailsFrom(this.monitor, terminal);
        }
    }
}
