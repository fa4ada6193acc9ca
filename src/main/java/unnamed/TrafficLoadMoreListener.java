/*
 * Handles clicks on the SimDetails traffic list and pages in more calls when the clicked row is
 * the load-more item, which has no JsonTraffic behind it. The next page is read from the local
 * database given the count already shown, appended to the adapter, and the list scrolls to where
 * the load-more row was.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.melrenia.satellitemonitor.DbConnectorJsons;
import com.melrenia.satellitemonitor.JsonTraffic;
import com.melrenia.satellitemonitor.R;
import com.melrenia.satellitemonitor.SimDetails;

import java.util.List;

public class TrafficLoadMoreListener implements AdapterView.OnItemClickListener {
	final SimDetails details;

	public TrafficLoadMoreListener(SimDetails details) {
		this.details = details;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position,
			final long id) {
		final JsonTraffic n = (JsonTraffic) SimDetails.getHotTraffic(details)
				.getItemAtPosition(position);
		// Clicks on real traffic rows are ignored.
		if (n != null)
			return;

		// User clicked "Load more" list item, perform pagination.
		// The load-more row itself is not a stored call, so it is not counted.
		final int total = details.hotTrafficAdapter.getCount() - 1;
		final DbConnectorJsons c = new DbConnectorJsons(details.getBaseContext());
		final List<JsonTraffic> list = c.GetJsonTraffic(SimDetails.getTerminal(details).Number,
				details.getResources().getInteger(R.integer.frg2_maxTrafficsItems), 0, total, 0);
		// The flag is true while shown plus loaded rows stay below the stored count; e.g. total
		// 20, 20 loaded and 50 stored gives 40 < 50, true.
		details.hotTrafficAdapter.AddNewJson(list.toArray(new JsonTraffic[0]),
				total + list.size() < c.GetCountTraffic(SimDetails.getTerminal(details).Number));
		details.hotTrafficAdapter.notifyDataSetChanged();
		// Position total is the index the load-more row held before the new rows were added.
		SimDetails.getHotTraffic(details).smoothScrollToPosition(total);
		c.close();
	}
}
