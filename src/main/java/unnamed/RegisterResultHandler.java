/*
 * Handles the outcome of the registration request for RegisterActivity. A result with a null or
 * empty MESSAGE counts as success. The entered email and password are then saved in default shared
 * preferences with forcelogin set and mvs_authenticated false, and a confirmation dialog is shown
 * whose OK button goes to LoginRedirectClickListener. A null result goes down the failure path,
 * and any other MESSAGE goes to the activity's ProcessSimError.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.melrenia.satellitemonitor.GetRegisterResult;
import com.melrenia.satellitemonitor.HttpTask;
import com.melrenia.satellitemonitor.R;
import com.melrenia.satellitemonitor.RegisterActivity;
import com.melrenia.satellitemonitor.Response;
import com.melrenia.satellitemonitor.ResponseBase;

public class RegisterResultHandler implements HttpTask.HttpTaskHandler {
    final RegisterActivity activity;

    public RegisterResultHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void taskSuccessful(ResponseBase response) {
        Log.v("MVS", "Task ok");
        // Progress is hidden before the result is checked, so every outcome leaves it hidden.
        RegisterActivity.setProgressVisible(activity, false);

        // Unchecked cast: the response must carry a GetRegisterResult.
        Response<GetRegisterResult> res = (Response<GetRegisterResult>) response;
        GetRegisterResult result = res.Result;
        if (result != null && (result.MESSAGE == null || result.MESSAGE.isEmpty())) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.mContext);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("forcelogin", 1);
            editor.putBoolean("mvs_authenticated", false);
            editor.putString("mvs_mail", RegisterActivity.getEmail(activity));
            editor.putString("mvs_password", RegisterActivity.getPassword(activity));
            // commit writes synchronously, so the values are saved before the dialog appears.
            editor.commit();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity.mContext);
            builder.setMessage(activity.getString(R.string.dialog_message_ok))
                    .setPositiveButton(R.string.ok_answer, new LoginRedirectClickListener(this));
            AlertDialog dialog = builder.create();
            dialog.show();
        } else if (result == null) {
            // A missing result reuses taskFailed with NO_RESULT, which also clears the activity's
            // task and passes that text to ProcessSimError.
            taskFailed("NO_RESULT");
        } else {
            activity.ProcessSimError(result.MESSAGE);
        }
    }

    @Override
    public void taskFailed(String message) {
        // The task reference is cleared only on failure; the success path leaves it set.
        RegisterActivity.setTask(activity, null);
        RegisterActivity.setProgressVisible(activity, false);
        // ProcessSimError's boolean result decides the fallback. A generic toast, shifted 50
        // pixels below the top, appears only when it returns false.
        if (!activity.ProcessSimError(message)) {
            Toast toast = Toast.makeText(activity.getApplicationContext(), "Connection error!", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 0, 50);
            toast.show();
        }
    }
}
