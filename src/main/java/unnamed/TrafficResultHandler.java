/*
 * Applies a hot-traffic reply to SimDetails and the local database. It stamps the refresh time in
 * preferences and on screen, rewrites the terminal's simcards row when the balance changed,
 * inserts each returned call into type_calls, and finally reloads the traffic view. Unlike
 * RefillResultHandler it does not delete existing call rows before inserting.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melrenia.satellitemonitor.DbConnectorJsons;
import com.melrenia.satellitemonitor.GetHotTrafficResult;
import com.melrenia.satellitemonitor.HttpTask.HttpTaskHandler;
import com.melrenia.satellitemonitor.JsonTraffic;
import com.melrenia.satellitemonitor.R;
import com.melrenia.satellitemonitor.Response;
import com.melrenia.satellitemonitor.ResponseBase;
import com.melrenia.satellitemonitor.SimDetails;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TrafficResultHandler implements HttpTaskHandler {
	final SimDetails details;

	public TrafficResultHandler(SimDetails details) {
		this.details = details;
	}

	@Override
	public void taskSuccessful(ResponseBase result) {
		final GetHotTrafficResult o = ((Response<GetHotTrafficResult>) result).Result;
		final SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(details.getApplication());
		// "lc" plus the number holds the last refresh in milliseconds, the same key
		// TerminalsResultHandler writes.
		pref.edit().putLong("lc" + SimDetails.getTerminal(details).Number, new Date().getTime())
				.commit();
		pref.edit().putString("lastRefreshMain",
				new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date())).commit();
		SimDetails.getLastUpdateLayout(details).setVisibility(View.VISIBLE);
		// A fresh Date is formatted again, so the shown time may differ slightly from the stored
		// lastRefreshMain.
		final String lastUpdate = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date());
		SimDetails.getLastUpdateText(details)
				.setText(SimDetails.getContext(details).getString(R.string.last_update) + ": " + lastUpdate);
		if (o.Balance != SimDetails.getTerminal(details).Balance) {
			// The balance is copied into the in-memory terminal before it is serialized, so the
			// stored JSON carries the new value.
			SimDetails.getTerminal(details).Balance = o.Balance;
			final DbConnectorJsons c = new DbConnectorJsons(SimDetails.getContext(details));
			// Delete then insert replaces the row; Technology and -1 fill its remaining columns.
			c.DeleteByNumber("simcards", SimDetails.getTerminal(details).Number);
			c.InsertJson("simcards",
					new GsonBuilder()
							.create()
							.toJson(SimDetails.getTerminal(details)), SimDetails.getTerminal(details).Technology,
					SimDetails.getTerminal(details).Number, -1L);
			c.close();
		}
		if (o.Traffic != null && o.Traffic.size() != 0) {
			final DbConnectorJsons c = new DbConnectorJsons(details.getBaseContext());
			final Gson gson = new GsonBuilder().create();
			for (JsonTraffic i : o.Traffic) {
				final long dt = i.D.getTime();
				final String json = gson.toJson(i);
				// The whole call is stored as JSON, with H and the D time in milliseconds filling
				// the last two columns.
				c.InsertJson("type_calls", json, "", SimDetails.getTerminal(details).Number, i.H, dt);
			}
			c.close();
		}
		// Reloading also runs when no calls came back.
		SimDetails.loadHotTraffic(details, false);
	}

	@Override
	public void taskFailed(String result) {
		SimDetails.setLoading(details, false);
		Toast.makeText(details.getBaseContext(), "Error: " + details.getString(R.string.errNet),
				Toast.LENGTH_SHORT).show();
	}
}
