/*
 * Handles the reply of a geolocation HTTP request for a SimDetails screen. On success it takes
 * GeoData from the typed response and runs a CommonTask with it and the terminal number, whose
 * GeoTaskCallback then calls ShowGeo. Loading is switched off in both paths, and a failure also
 * shows a short toast joined from two string resources.
 */
package unnamed;

import android.widget.Toast;

import com.melrenia.satellitemonitor.CommonTask;
import com.melrenia.satellitemonitor.GetGeoResult;
import com.melrenia.satellitemonitor.HttpTask.HttpTaskHandler;
import com.melrenia.satellitemonitor.R;
import com.melrenia.satellitemonitor.Response;
import com.melrenia.satellitemonitor.ResponseBase;
import com.melrenia.satellitemonitor.SimDetails;

public class GeoResultHandler implements HttpTaskHandler {
	final SimDetails details;

	public GeoResultHandler(SimDetails details) {
		this.details = details;
	}

	@Override
	public void taskSuccessful(ResponseBase result) {
		final GetGeoResult o = ((Response<GetGeoResult>) result).Result;
		final CommonTask ct = new CommonTask(SimDetails.getContext(details), o.GeoData,
				SimDetails.getTerminal(details).Number);
		ct.taskHandler = new GeoTaskCallback(this);
		ct.execute();

		SimDetails.setLoading(details, false);
	}

	@Override
	public void taskFailed(String result) {
		SimDetails.setLoading(details, false);
		Toast.makeText(details.getBaseContext(),
				details.getString(R.string.simcard_geolocation) + details.getString(R.string.errNet),
				Toast.LENGTH_SHORT).show();
	}
}
