/*
 * Handles the reply to the e-mail check in the registration flow. When a result arrives, it goes
 * straight on to the registration request: a new HttpTask is stored on the activity, filled from
 * the form values and given activity.registerHandler, which then receives the next reply. A null
 * result, or a failure whose message is HAVEMAIL, puts an error on the e-mail field. Any other
 * failure shows a connection toast. Each path that ends the flow hides the progress indicator.
 */
package unnamed;

import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.melrenia.satellitemonitor.Authentication;
import com.melrenia.satellitemonitor.GetRegisterParams;
import com.melrenia.satellitemonitor.HttpTask;
import com.melrenia.satellitemonitor.R;
import com.melrenia.satellitemonitor.RegisterActivity;
import com.melrenia.satellitemonitor.Response;
import com.melrenia.satellitemonitor.ResponseBase;
import com.melrenia.satellitemonitor.ValidateMailResult;

public class MailCheckHandler implements HttpTask.HttpTaskHandler {
    final RegisterActivity activity;

    public MailCheckHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void taskSuccessful(ResponseBase response) {
        Log.v("MVS", "Task ok");
        // The cast is unchecked, so a payload of the wrong type only throws when Result is
        // assigned below.
        Response<ValidateMailResult> res = (Response<ValidateMailResult>) response;
        ValidateMailResult result = res.Result;
        if (result != null) {
            Log.v("MVS", "Mail check ok");
            Log.v("MVS", "Attempt to check number...");
            // Replaces the task stored on the activity, so later getTask calls return this
            // registration request.
            RegisterActivity.setTask(activity, new HttpTask());
            GetRegisterParams params = new GetRegisterParams();
            Authentication auth = new Authentication();
            params.Email = RegisterActivity.getEmail(activity);
            params.Number = RegisterActivity.getIccid(activity);
            params.Iccid = RegisterActivity.getIccid(activity);
            params.MSIDN = RegisterActivity.getMsisdn(activity);
            params.Name = RegisterActivity.getUserLogin(activity);
            params.Password = RegisterActivity.getPassword(activity);
            Log.e("MVS", "Create reg handler and run task...");
            // The handler must be set before execute, so the reply goes to the registration
            // handler and not to this one.
            RegisterActivity.getTask(activity).taskHandler = activity.registerHandler;
            // auth is sent without any of its fields set.
            RegisterActivity.getTask(activity).execute(auth, params);
        } else {
            RegisterActivity.setProgressVisible(activity, false);
            RegisterActivity.getEmailField(activity).setError(activity.getString(R.string.err_already_registered));
            RegisterActivity.getEmailField(activity).requestFocus();
        }
    }

    @Override
    public void taskFailed(String message) {
        // Clears the stored task, so the activity no longer refers to the finished request.
        RegisterActivity.setTask(activity, null);
        RegisterActivity.setProgressVisible(activity, false);
        // HAVEMAIL is the only failure text treated as an address that is already registered and
        // not as a connection problem.
        if (message.equals("HAVEMAIL")) {
            RegisterActivity.getEmailField(activity).setError(activity.getString(R.string.err_already_registered));
            RegisterActivity.getEmailField(activity).requestFocus();
        } else {
            Toast toast = Toast.makeText(activity.getApplicationContext(), R.string.no_server_msg, Toast.LENGTH_LONG);
            // Places the toast at the top of the screen, 50 pixels below the edge.
            toast.setGravity(Gravity.TOP, 0, 50);
            toast.show();
        }
    }
}
