/*
 * Dialog button listener that starts a password-reminder request. It shows LoginActivity's
 * progress with the reminding message, builds RemindPasswordParams from the email typed into
 * input, and runs an HttpTask.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.melrenia.satellitemonitor.Authentication;
import com.melrenia.satellitemonitor.HttpTask;
import com.melrenia.satellitemonitor.LoginActivity;
import com.melrenia.satellitemonitor.R;
import com.melrenia.satellitemonitor.RemindPasswordParams;

public class RemindPasswordClickListener implements  DialogInterface.OnClickListener {

    final LoginActivity activity;
    final EditText input;

    public RemindPasswordClickListener( final LoginActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        LoginActivity.showProgress(activity, true, activity.getString(R.string.reminding_pwd_msg));
        HttpTask task = new HttpTask();
        RemindPasswordParams params = new RemindPasswordParams();
        Authentication auth = new Authentication();

        // The text is sent exactly as typed.
        params.Email = input.getText().toString();
        // The handler must be set before execute, because the task delivers its result to it.
        task.taskHandler = activity.remindHandler;

        task.execute(auth, params);
    }
}
