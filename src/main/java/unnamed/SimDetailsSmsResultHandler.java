/*
 * Handles the reply to an SMS sent from SimDetails, in the same way as SendSmsResultHandler but
 * with the loading state in place of the progress view. Loading is switched off first in both
 * paths. A non-empty MESSAGE or any failure string opens an OK dialog, "CANTSEND" giving
 * failed_agree and anything else failed_sate; a null or empty MESSAGE counts as sent and calls
 * SimDetails.sendMessage.
 */
package unnamed;

import android.app.AlertDialog;

import com.melrenia.satellitemonitor.HttpTask.HttpTaskHandler;
import com.melrenia.satellitemonitor.IriSMSResult;
import com.melrenia.satellitemonitor.R;
import com.melrenia.satellitemonitor.Response;
import com.melrenia.satellitemonitor.ResponseBase;
import com.melrenia.satellitemonitor.SimDetails;

public class SimDetailsSmsResultHandler implements HttpTaskHandler {
	final SimDetails details;

	public SimDetailsSmsResultHandler(SimDetails details) {
		this.details = details;
	}

	@Override
	public void taskSuccessful(ResponseBase result) {
		SimDetails.setLoading(details, false);
		final IriSMSResult o = ((Response<IriSMSResult>) result).Result;
		if (o.MESSAGE != null && !o.MESSAGE.isEmpty()) {
			final String msg = (o.MESSAGE.equals("CANTSEND") ? details.getString(R.string.failed_agree)
					: details.getString(R.string.failed_sate));
			final AlertDialog.Builder alert = new AlertDialog.Builder(SimDetails.getContext(details));
			alert.setMessage(msg);
			alert.setPositiveButton("OK", null);
			alert.show();
		} else {
			SimDetails.sendMessage(details);
		}
	}

	@Override
	public void taskFailed(String result) {
		SimDetails.setLoading(details, false);
		// An exact, case-sensitive match is needed; any other text, including an empty one, shows
		// failed_sate.
		final String msg = (result.equals("CANTSEND") ? details.getString(R.string.failed_agree)
				: details.getString(R.string.failed_sate));
		final AlertDialog.Builder alert = new AlertDialog.Builder(SimDetails.getContext(details));
		alert.setMessage(msg);
		alert.setPositiveButton("OK", null);
		alert.show();
	}
}
