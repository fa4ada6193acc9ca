/*
 * Callback for the CommonTask that GeoResultHandler starts; success calls ShowGeo on the owner's
 * SimDetails, and the other callbacks do nothing.
 */
package unnamed;

import com.melrenia.satellitemonitor.CommonTask.TaskHandler;

class GeoTaskCallback implements TaskHandler {
	final GeoResultHandler owner;

	GeoTaskCallback(GeoResultHandler owner) {
		this.owner = owner;
	}

	@Override
	public void doTask(String... params) {
	}

	@Override
	public void taskSuccessful() {
		owner.details.ShowGeo();
	}

	@Override
	public void taskFailed(String result) {
	}
}
