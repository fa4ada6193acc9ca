/*
 * Stores the refill history from a successful HTTP reply in the local JSON database and then
 * reloads the refill view of SimDetails. The terminal's stored refills are replaced wholesale, but
 * only when the reply holds at least one refill; a null or empty list keeps the old rows. On
 * failure loading stops and an error toast is shown.
 */
package unnamed;

import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melrenia.satellitemonitor.DbConnectorJsons;
import com.melrenia.satellitemonitor.GetRefillResult;
import com.melrenia.satellitemonitor.HttpTask.HttpTaskHandler;
import com.melrenia.satellitemonitor.JsonRefill;
import com.melrenia.satellitemonitor.R;
import com.melrenia.satellitemonitor.Response;
import com.melrenia.satellitemonitor.ResponseBase;
import com.melrenia.satellitemonitor.SimDetails;

public class RefillResultHandler implements HttpTaskHandler {
	final SimDetails details;

	public RefillResultHandler(SimDetails details) {
		this.details = details;
	}

	@Override
	public void taskSuccessful(ResponseBase result) {
		final GetRefillResult o = ((Response<GetRefillResult>) result).Result;
		if (o.Refill != null && o.Refill.size() != 0) {
			final Gson Gson = new GsonBuilder().create();
			final DbConnectorJsons c = new DbConnectorJsons(details.getBaseContext());
			c.DeleteByNumber("type_refills", SimDetails.getTerminal(details).Number);
			for (JsonRefill i : o.Refill) {
				final String json = Gson.toJson(i);
				// Refills without a Date are skipped, because the date fills both time columns of
				// the row.
				if (i.Date != null) {
					c.InsertJson("type_refills", json, "", SimDetails.getTerminal(details).Number,
							i.Date.getTime(), i.Date.getTime());
				}
			}
			c.close();
		}
		// Runs even when nothing was stored, so the view refreshes after every successful reply.
		SimDetails.loadRefill(details, false);
	}

	@Override
	public void taskFailed(String result) {
		SimDetails.setLoading(details, false);
		Toast.makeText(details.getBaseContext(), "Error: " + details.getString(R.string.errNet),
				Toast.LENGTH_SHORT).show();
	}
}
