/*
 * Reports the outcome of the new-card request to MainActivity. Both paths first hide the progress
 * indicator. A clean result opens a confirmation dialog whose close button gets an
 * IridiumCloseListener built on this handler. A server message or a missing result is turned into
 * error handling that goes through ProcessSimError.
 */
package unnamed;

import android.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.melrenia.satellitemonitor.GetRegisterResult;
import com.melrenia.satellitemonitor.HttpTask.HttpTaskHandler;
import com.melrenia.satellitemonitor.MainActivity;
import com.melrenia.satellitemonitor.R;
import com.melrenia.satellitemonitor.Response;
import com.melrenia.satellitemonitor.ResponseBase;

public class NewSimResultHandler implements HttpTaskHandler {
    final MainActivity activity;
    
    public NewSimResultHandler(MainActivity _activity) {
        this.activity = _activity;
    }

    /**
     * Registration counts as successful only when a result is present and its MESSAGE is null or
     * empty.
     */
    public void taskSuccessful(ResponseBase response) {
        // Progress is hidden before the result is inspected, so it disappears on every outcome,
        // including a ClassCastException below.
        this.activity.showProgress(false);
        Log.v("SatMonitor", "Task ok");
        // Assumes the response is a Response whose Result is a GetRegisterResult; any other type
        // throws ClassCastException.
        GetRegisterResult result = (GetRegisterResult) ((Response) response).Result;
        // For example, MESSAGE null or "" means registered, while any non-empty MESSAGE text skips
        // the dialog.
        if (result != null && (result.MESSAGE == null || result.MESSAGE.isEmpty())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getAppContext(this.activity));
            builder.setMessage(this.activity.getString(R.string.iridium_registered));
            builder.setPositiveButton(R.string.action_close, new IridiumCloseListener(this));
            builder.create().show();
            return;
        }
        // A non-empty MESSAGE is passed on to the activity as a SIM error; no result is a failure.
        if (result == null)
            taskFailed("NO_RESULT");
        else
            this.activity.ProcessSimError(result.MESSAGE);
    }

    public void taskFailed(String error) {
        this.activity.showProgress(false);
        // The generic server-unavailable toast is shown only when ProcessSimError returns false.
        if (!this.activity.ProcessSimError(error)) {
            Toast.makeText(this.activity.getBaseContext(), "Error: " + this.activity.getString(R.string.error_server_unavailable), Toast.LENGTH_SHORT).show();
        }
    }
}
