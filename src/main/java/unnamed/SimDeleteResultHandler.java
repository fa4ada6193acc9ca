/*
 * Handles the reply to a SIM delete request for SimDetails. On success the terminal's row is
 * removed from the local simcards table, force_refresh is set in default preferences and the
 * screen is left through onBackPressed; on failure loading stops and an error toast appears.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.melrenia.satellitemonitor.DbConnectorJsons;
import com.melrenia.satellitemonitor.HttpTask.HttpTaskHandler;
import com.melrenia.satellitemonitor.R;
import com.melrenia.satellitemonitor.ResponseBase;
import com.melrenia.satellitemonitor.SimDetails;

public class SimDeleteResultHandler implements HttpTaskHandler {
	final SimDetails details;

	public SimDeleteResultHandler(SimDetails details) {
		this.details = details;
	}

	@Override
	public void taskSuccessful(ResponseBase result) {
		final SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(details.getApplication());
		final DbConnectorJsons c = new DbConnectorJsons(SimDetails.getContext(details));
		c.DeleteByNumber("simcards", SimDetails.getTerminal(details).Number);
		c.close();
		// commit() writes synchronously, so the flag is stored before the screen closes.
		pref.edit().putBoolean("force_refresh", true).commit();
		details.onBackPressed();
	}

	@Override
	public void taskFailed(String result) {
		SimDetails.setLoading(details, false);
		Toast.makeText(details.getBaseContext(), "Error: " + details.getString(R.string.errNet),
				Toast.LENGTH_SHORT).show();
	}
}
