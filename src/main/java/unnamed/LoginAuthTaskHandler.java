/*
 * Handles the result of the login HttpTask for LoginActivity. A response with a non-null
 * GetAuthResult counts as a successful login. In that case the "simcards", "type_refills" and
 * "type_calls" data are deleted, the entered mail and password are saved to default shared
 * preferences with "mvs_authenticated" set, and the main screen opens. A null result, or the
 * "AUTH_ERROR" failure code, marks the password field with an error. Any other failure shows a
 * connection toast.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.melrenia.satellitemonitor.DbConnectorJsons;
import com.melrenia.satellitemonitor.GetAuthResult;
import com.melrenia.satellitemonitor.HttpTask;
import com.melrenia.satellitemonitor.LoginActivity;
import com.melrenia.satellitemonitor.R;
import com.melrenia.satellitemonitor.Response;
import com.melrenia.satellitemonitor.ResponseBase;

public class LoginAuthTaskHandler implements HttpTask.HttpTaskHandler {

    final LoginActivity activity;

    public LoginAuthTaskHandler(final LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void taskSuccessful(ResponseBase result) {
        Response<GetAuthResult> phr;
        Log.v("MVS", "Task ok");

        // The cast is unchecked and relies on the task having parsed the body as
        // Response<GetAuthResult>.
        phr = (Response<GetAuthResult>) result;
        GetAuthResult authResult = phr.Result;

        // Progress is hidden before branching, so both outcomes leave the form usable.
        LoginActivity.setProgressVisible(activity, false);

        if (null != authResult) {
            DbConnectorJsons connector = new DbConnectorJsons(activity.getBaseContext());
            // These three tables are emptied on every successful login, before the new credentials
            // are written.
            connector.Delete("simcards");
            connector.Delete("type_refills");
            connector.Delete("type_calls");
            connector.close();
            Log.v("MVS", "try write in shared preference");
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplication());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("mvs_mail", LoginActivity.getMail(activity));
            editor.putString("mvs_password", LoginActivity.getPassword(activity));
            editor.putInt("ticket", -1);
            editor.putBoolean("mvs_authenticated", true);
            // commit() finishes the write synchronously, before openMain runs.
            editor.commit();
            Log.v("MVS", "Ok, logined!");
            LoginActivity.openMain(activity);
        } else {
            LoginActivity.getPasswordField(activity).setError(activity.getString(R.string.error_invalid_password));
            LoginActivity.getPasswordField(activity).requestFocus();
        }
    }

    @Override
    public void taskFailed(String errorMessage) {
        // Unlike taskSuccessful, the failure path clears the activity's task reference.
        LoginActivity.setTask(activity, null);
        LoginActivity.setProgressVisible(activity, false);
        Context context = activity.getApplicationContext();
        // errorMessage must be non-null. "AUTH_ERROR" is treated the same way as a null auth
        // result.
        if (errorMessage.equals("AUTH_ERROR")) {
            LoginActivity.getPasswordField(activity).setError(activity.getString(R.string.error_invalid_password));
            LoginActivity.getPasswordField(activity).requestFocus();
        } else {
            Toast toast = Toast.makeText(context, "Connection error!", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 0, 50);
            toast.show();
        }
    }
}
