/*
 * Sends the text typed in message_to_send to the terminal's MSISDN through an HttpTask, with
 * credentials from default shared preferences. Without an MSISDN a long toast is shown and
 * SimDetails.sendMessage runs instead of any request.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melrenia.satellitemonitor.Authentication;
import com.melrenia.satellitemonitor.HttpTask;
import com.melrenia.satellitemonitor.IriSMSParams;
import com.melrenia.satellitemonitor.R;
import com.melrenia.satellitemonitor.SimDetails;

/**
 * Send sms to MSISDN
 */
public class SendSmsToMsisdnListener implements View.OnClickListener {
	final SimDetails details;

	public SendSmsToMsisdnListener(SimDetails details) {
		this.details = details;
	}

	@Override
	public void onClick(View arg0) {
		final String message = ((TextView) details.findViewById(R.id.message_to_send)).getText()
				.toString();
		// An empty message returns before any toast or request.
		if (message.length() == 0)
			return;
		// Both a null and an empty MSISDN take the no-MSISDN branch.
		if (SimDetails.getTerminal(details).MSISDN == null
				|| SimDetails.getTerminal(details).MSISDN.isEmpty()) {
			Toast.makeText(SimDetails.getContext(details), "Sorry, this card have not MSISDN",
					Toast.LENGTH_LONG).show();
			SimDetails.sendMessage(details);
		} else {
			final HttpTask task = new HttpTask();
			final IriSMSParams params = new IriSMSParams();
			final SharedPreferences pref = PreferenceManager
					.getDefaultSharedPreferences(details.getApplication());
			// Missing stored credentials become empty strings rather than stopping the send.
			final String login = pref.getString("mvs_mail", ""),
					pass = pref.getString("mvs_password", "");
			final Authentication auth = new Authentication();
			auth.Password = pass;
			auth.User = login;
			params.Number = SimDetails.getTerminal(details).MSISDN;
			params.Body = message;
			// smsResultHandler gets the reply, and loading is switched on before the request
			// starts.
			task.taskHandler = details.smsResultHandler;
			SimDetails.setLoading(details, true);
			task.execute(auth, params);
		}
	}
}
