/*
 * Receives the server's answer to a password change that was started from the settings screen.
 * Both outcomes first reset the activity flag through applyFlag. An answer whose result exists and
 * carries no message counts as success: the new password, stored earlier under temp_pass, is
 * copied to mvs_password and a confirmation dialog is shown. Any other answer shows an error
 * dialog, and a failed request shows a short toast.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.melrenia.satellitemonitor.ChangePasswordResult;
import com.melrenia.satellitemonitor.HttpTask;
import com.melrenia.satellitemonitor.PrefsActivity;
import com.melrenia.satellitemonitor.R;
import com.melrenia.satellitemonitor.Response;
import com.melrenia.satellitemonitor.ResponseBase;

public class ChangePasswordHandler implements HttpTask.HttpTaskHandler {
    final PrefsActivity activity;

    public ChangePasswordHandler(PrefsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void taskSuccessful(ResponseBase response) {
        // Sets back the flag that was set to true when the request was sent, whatever the answer
        // is.
        PrefsActivity.applyFlag(activity, false);
        Log.v("MVS", "Task ok");
        // The cast is unchecked, so a payload of the wrong type only throws ClassCastException
        // when Result is assigned below.
        Response<ChangePasswordResult> res = (Response<ChangePasswordResult>)response;
        ChangePasswordResult update_result = res.Result;
        // A null MESSAGE and an empty MESSAGE both count as success.
        if (update_result != null
                && (update_result.MESSAGE == null || update_result.MESSAGE.isEmpty())) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplication());
            SharedPreferences.Editor editor = prefs.edit();
            // PasswordChangeClickListener saved the new password under temp_pass before it sent
            // the request; here it becomes the stored login password.
            editor.putString("mvs_password", prefs.getString("temp_pass", ""));
            // commit writes synchronously, so the new password is stored before the confirmation
            // dialog appears.
            editor.commit();
            AlertDialog.Builder builder = new AlertDialog.Builder(PrefsActivity.getSelf(activity));
            builder.setMessage(activity.getString(R.string.confirm_password_change))
                    .setPositiveButton(R.string.ok_answer, new PasswordChangedClickListener(this));
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(PrefsActivity.getSelf(activity));
            builder.setMessage(activity.getString(R.string.err_changing_password))
                    .setPositiveButton(R.string.ok_answer, new NoOpDialogClickListener(this));
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    public void taskFailed(String message) {
        PrefsActivity.applyFlag(activity, false);
        // The failure message passed in is not shown; the toast joins two fixed resource strings.
        Toast.makeText(activity.getBaseContext(), activity.getString(R.string.text_error) + activity.getString(R.string.no_server_msg), Toast.LENGTH_SHORT).show();
    }
}
