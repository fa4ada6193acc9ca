/*
 * Sends the typed message from SendSmsActivity to the number in its txtNumber field through an
 * HttpTask. Credentials come from default shared preferences, the activity's responseHandler
 * receives the reply, and the progress view is shown before the request starts.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.melrenia.satellitemonitor.Authentication;
import com.melrenia.satellitemonitor.HttpTask;
import com.melrenia.satellitemonitor.IriSMSParams;
import com.melrenia.satellitemonitor.R;
import com.melrenia.satellitemonitor.SendSmsActivity;

public class SendSmsClickListener implements View.OnClickListener {
	final SendSmsActivity activity;

	public SendSmsClickListener(SendSmsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		final String message = SendSmsActivity.getMessageInput(activity).getText().toString();
		// The number is written to the activity field before validation, so the field changes even
		// when nothing is sent.
		activity.phoneNumber = ((TextView) activity.findViewById(R.id.txtNumber)).getText()
				.toString();
		// An empty number or an empty message stops here with no request and no feedback to the
		// user.
		if (activity.phoneNumber == null || activity.phoneNumber.isEmpty() || message.length() == 0)
			return;
		final HttpTask task = new HttpTask();
		final IriSMSParams params = new IriSMSParams();
		final SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(activity.getApplication());
		// Missing preferences fall back to empty strings, so the request is still sent with blank
		// credentials.
		final String login = pref.getString("mvs_mail", ""), pass = pref.getString("mvs_password",
				"");

		final Authentication auth = new Authentication();
		auth.Password = pass;
		auth.User = login;
		params.Number = activity.phoneNumber;
		params.Body = message;
		task.taskHandler = activity.responseHandler;
		SendSmsActivity.setProgressVisible(activity, true);
		task.execute(auth, params);
	}
}
