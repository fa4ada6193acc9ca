/*
 * Handles the outcome of a password-change HttpTask and reports back through MainActivity. Both
 * paths first hide the progress display. A success with a non-null result copies the stored
 * "temp_pass" value into "mvs_password" and shows a confirmation dialog. A null result, or the
 * failure code "CANTCHANGE", goes to activity.ChangePassError(). Any other failure shows a short
 * toast.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.melrenia.satellitemonitor.ChangePasswordResult;
import com.melrenia.satellitemonitor.HttpTask;
import com.melrenia.satellitemonitor.MainActivity;
import com.melrenia.satellitemonitor.R;
import com.melrenia.satellitemonitor.Response;
import com.melrenia.satellitemonitor.ResponseBase;

public class ChangePasswordTaskHandler implements HttpTask.HttpTaskHandler {
    final MainActivity activity;

    public ChangePasswordTaskHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void taskSuccessful(ResponseBase result) {
        Response<ChangePasswordResult> phr;
        activity.showProgress(false);
        Log.v("MVS", "Task ok");

        // The cast is unchecked, so it relies on the task having parsed the body with the matching
        // Response<ChangePasswordResult> type.
        phr = (Response<ChangePasswordResult>) result;
        ChangePasswordResult cpResult = phr.Result;

        if (null != cpResult) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplication());
            SharedPreferences.Editor editor = prefs.edit();
            // If "temp_pass" is absent, the default "" is written as the password. commit() writes
            // synchronously, so the value is stored before the dialog appears.
            editor.putString("mvs_password", prefs.getString("temp_pass", ""));
            editor.commit();

            AlertDialog.Builder adb = new AlertDialog.Builder(MainActivity.getAppContext(activity));
            adb.setMessage(activity.getString(R.string.action_chgpasswd_success));
            adb.setPositiveButton(R.string.btn_ok, new ChangePasswordOkListener(this));
            AlertDialog alert = adb.create();
            alert.show();
        } else {
            activity.ChangePassError();
        }
}

    @Override
    public void taskFailed(String errorMessage) {
        activity.showProgress(false);
        // errorMessage must be non-null here, because equals is called on it.
        if (errorMessage.equals("CANTCHANGE")) {
            activity.ChangePassError();
        } else {
            Toast toast = Toast.makeText(activity.getBaseContext(), "Error: " + activity.getString(R.string.action_message_failed), Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
