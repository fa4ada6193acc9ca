/*
 * Handles the reply to an SMS send started from SendSmsActivity. The progress view is hidden first
 * in both paths. A non-empty MESSAGE in the result, or any failure string, is shown in an OK
 * dialog, where "CANTSEND" maps to failed_agree and anything else to failed_sate. A null or empty
 * MESSAGE counts as sent and triggers the activity's send-message step.
 */
package unnamed;

import android.app.AlertDialog;

import com.melrenia.satellitemonitor.HttpTask.HttpTaskHandler;
import com.melrenia.satellitemonitor.IriSMSResult;
import com.melrenia.satellitemonitor.R;
import com.melrenia.satellitemonitor.Response;
import com.melrenia.satellitemonitor.ResponseBase;
import com.melrenia.satellitemonitor.SendSmsActivity;

public class SendSmsResultHandler implements HttpTaskHandler {
	final SendSmsActivity activity;

	public SendSmsResultHandler(SendSmsActivity activity) {
		this.activity = activity;
	}

    @Override
    public void taskSuccessful(ResponseBase result) {
		SendSmsActivity.setProgressVisible(activity, false);
		final IriSMSResult o = ((Response<IriSMSResult>) result).Result;
        if (o.MESSAGE != null && !o.MESSAGE.isEmpty()) {
			final String msg = (o.MESSAGE.equals("CANTSEND") ? activity.getString(R.string.failed_agree)
					: activity.getString(R.string.failed_sate));
			final AlertDialog.Builder alert = new AlertDialog.Builder(SendSmsActivity.getContext(activity));
			alert.setMessage(msg);
			alert.setPositiveButton("OK", null);
			alert.show();
		} else {
			SendSmsActivity.triggerSendMessage(activity);
		}
	}

	@Override
	public void taskFailed(String result) {
		SendSmsActivity.setProgressVisible(activity, false);
		// The match is exact and case-sensitive, so "cantsend" or an empty text shows failed_sate.
		final String msg = (result.equals("CANTSEND") ? activity.getString(R.string.failed_agree)
				: activity.getString(R.string.failed_sate));
		final AlertDialog.Builder alert = new AlertDialog.Builder(SendSmsActivity.getContext(activity));
		alert.setMessage(msg);
		alert.setPositiveButton("OK", null);
		alert.show();
	}
}
