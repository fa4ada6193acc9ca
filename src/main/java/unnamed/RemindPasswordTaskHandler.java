/*
 * Handles the outcome of the password-reminder HttpTask for LoginActivity. On success it hides
 * progress and shows a dialog with the success message when a RemindPasswordResult is present, or
 * the failure message when it is null. On failure it clears the activity's task and hides
 * progress. It then maps "INVALIDMAIL" and "CANTRECOVER" to message dialogs and anything else to a
 * connection toast.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.melrenia.satellitemonitor.HttpTask;
import com.melrenia.satellitemonitor.LoginActivity;
import com.melrenia.satellitemonitor.R;
import com.melrenia.satellitemonitor.RemindPasswordResult;
import com.melrenia.satellitemonitor.Response;
import com.melrenia.satellitemonitor.ResponseBase;

public class RemindPasswordTaskHandler implements HttpTask.HttpTaskHandler {

    final LoginActivity activity;

    public RemindPasswordTaskHandler(final LoginActivity activity) {
        super();
        this.activity = activity;

    }

    @Override
    public void taskSuccessful(ResponseBase result) {
        Response<RemindPasswordResult> phr;
        Log.v("MVS", "Task ok");

        // The cast is unchecked and relies on the task having parsed the body as
        // Response<RemindPasswordResult>.
        phr = (Response<RemindPasswordResult>) result;
        RemindPasswordResult remindResult = phr.Result;

        LoginActivity.setProgressVisible(activity, false);

        AlertDialog.Builder adb = new AlertDialog.Builder(LoginActivity.getContext(activity));
        if (null != remindResult) {
            adb.setMessage(activity.getString(R.string.action_rempasswd_success));
        } else {
            adb.setMessage(activity.getString(R.string.action_rempasswd_fail));
        }
        // Both outcomes share the same OK button, whose listener takes no action of its own.
        adb.setPositiveButton(R.string.btn_ok, new RemindPasswordOkListener(this));
        AlertDialog alert = adb.create();
        alert.show();

    }

    @Override
    public void taskFailed(String errorMessage) {
        LoginActivity.setTask(activity, null);
        LoginActivity.setProgressVisible(activity, false);
        Context context = activity.getApplicationContext();
        // errorMessage must be non-null. The dialogs on these failure paths are built without
        // buttons, so the user closes them by cancelling.
        if (errorMessage.equals("INVALIDMAIL")) {
            AlertDialog.Builder adb = new AlertDialog.Builder(LoginActivity.getContext(activity));
            adb.setMessage(activity.getString(R.string.error_invalid_email_in_reminding_pwd));
            AlertDialog alert = adb.create();
            alert.show();
        } else if (errorMessage.equals("CANTRECOVER")) {
            AlertDialog.Builder adb = new AlertDialog.Builder(LoginActivity.getContext(activity));
            adb.setMessage(activity.getString(R.string.action_rempasswd_fail));
            AlertDialog alert = adb.create();
            alert.show();
        } else {
            Toast toast = Toast.makeText(context, "Connection error!", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 0, 50);
            toast.show();
        }
    }
}
