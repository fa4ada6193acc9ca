/*
 * Processes the terminals list from a background refresh for TimeNotification. A non-null list is
 * handed to a SimcardSyncTask through a CommonTask, the refresh time is saved as lastRefreshMain,
 * and then each terminal gets its lc timestamp and is checked for expiry and low balance.
 * NeedNotify gates each alert, and the stored notify record is deleted once the condition clears.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.melrenia.satellitemonitor.CommonTask;
import com.melrenia.satellitemonitor.DbConnectorJsons;
import com.melrenia.satellitemonitor.GetTerminalsResult;
import com.melrenia.satellitemonitor.HttpTask.HttpTaskHandler;
import com.melrenia.satellitemonitor.JsonTerminal;
import com.melrenia.satellitemonitor.Response;
import com.melrenia.satellitemonitor.ResponseBase;
import com.melrenia.satellitemonitor.TimeNotification;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TerminalsResultHandler implements HttpTaskHandler {
	final TimeNotification notification;

	public TerminalsResultHandler(TimeNotification notification) {
		this.notification = notification;
	}

	@Override
	public void taskSuccessful(ResponseBase result) {
		final GetTerminalsResult o = ((Response<GetTerminalsResult>) result).Result;
		if (o != null && o.Terminals != null) {
			CommonTask ct = new CommonTask(TimeNotification.getContext(notification));
			ct.taskHandler = new SimcardSyncTask(this, o);
			ct.execute();
		}
		final SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(TimeNotification.getContext(notification)
						.getApplicationContext());
		// The refresh time is saved even when the reply holds no terminals.
		pref.edit().putString("lastRefreshMain",
				new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date())).commit();
		if (o == null || o.Terminals == null)
			return;
		final DbConnectorJsons c = new DbConnectorJsons(TimeNotification.getContext(notification));
		for (JsonTerminal i : o.Terminals) {
			// Each terminal's key is "lc" followed by its Number, set to the current time in
			// milliseconds.
			pref.edit().putLong("lc" + i.Number, new Date().getTime()).commit();
			// Status is lowered first, so "Expired" and "EXPIRED" both match.
			if (i.Status.toLowerCase().equals("expired")) {
				if (c.NeedNotify(i.Number, "exp")) {
					c.InsertNotify(i.Number, 1, "exp");
					notification.Notify("SimCard " + i.Number + " expired!");
				}
			} else
				c.DeleteNotify(i.Number, "exp");
			// The test is strict: a balance equal to minBalance counts as normal and clears the
			// low-balance record.
			if (i.Balance < TimeNotification.minBalance) {
				if (c.NeedNotify(i.Number)) {
					c.InsertNotify(i.Number, 1);
					notification.Notify("SimCard " + i.Number + " has low balance!");
				}
			} else
				c.DeleteNotify(i.Number);
		}
		c.close();
	}

	@Override
	public void taskFailed(String result) {
		Log.e("MVS", "Background task failed");
	}
}
