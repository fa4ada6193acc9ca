/*
 * Receives the outcome of the terminals request for an IridiumMonitor. On success it fills the
 * list, refreshes again when the search query is empty, and saves and shows the refresh time. It
 * then clears Refreshing and calls MainActivity's AfterRefresh. On failure it resets the monitor's
 * loading, scroll and progress state, restores the action bar title, calls refreshFrom and shows a
 * server-unavailable toast.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.melrenia.satellitemonitor.GetTerminalsResult;
import com.melrenia.satellitemonitor.HttpTask.HttpTaskHandler;
import com.melrenia.satellitemonitor.MainActivity;
import com.melrenia.satellitemonitor.MainActivity.IridiumMonitor;
import com.melrenia.satellitemonitor.R;
import com.melrenia.satellitemonitor.Response;
import com.melrenia.satellitemonitor.ResponseBase;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TerminalsRefreshHandler implements HttpTaskHandler  {
	final IridiumMonitor monitor;
	
		public TerminalsRefreshHandler(IridiumMonitor _monitor) {
			this.monitor = _monitor;
		}


		@Override
		public void taskSuccessful(ResponseBase response) {
			// The list may have been left while the request ran.
			if (monitor.getActivity() == null)
				return;
			// Unchecked cast: the response must carry a GetTerminalsResult.
			GetTerminalsResult result = (GetTerminalsResult) ((Response)response).Result;
			monitor.FillData(monitor.view, result.Terminals, true);
			// Only an empty, non-null query triggers refreshFrom. A null or non-empty query leaves
			// the list as filled.
			if((IridiumMonitor.getSearchQuery(monitor)!=null && IridiumMonitor.getSearchQuery(monitor).isEmpty())){IridiumMonitor.refreshFrom(monitor, true);}
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(monitor.getActivity().getApplication());
			// The same day.month.year 24-hour pattern is saved under lastRefreshMain and shown in
			// the label. Each format call reads the clock separately, so the saved and shown times
			// can differ by a second.
			sharedPref.edit().putString("lastRefreshMain", new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date())).commit();
			IridiumMonitor.getLastRefreshText(monitor).setText(monitor.getActivity().getString(R.string.label_last_refresh)+": "+new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date()));
			// Refreshing is cleared after the list and label are updated, just before AfterRefresh
			// runs.
			monitor.Refreshing = false;
			((MainActivity) monitor.getActivity()).AfterRefresh();			
		}
		@Override
		public void taskFailed(String error) {
			// It returns early when detached, as the success path does, because every later step
			// needs the activity.
			if (monitor.getActivity() == null)
				return;
			IridiumMonitor.setLoadingFrom(monitor, false);
			monitor.Moving = false;
			monitor.Refreshing=false;
			monitor.IsTryRefresh =  false;
			monitor.mProgress.setProgress(0);
			monitor.mProgress.setVisibility(View.GONE);
			monitor.FirstPos=-1;
			monitor.CurrentPos=-1;
			// IsTryRefresh was cleared above and is set again here, so it ends true after a
			// failure.
			monitor.IsTryRefresh =  true;
			monitor.LastState=0;
			monitor.getActivity().getActionBar().setTitle(monitor.title);
			// refreshFrom runs only after the state above is reset, so it starts from cleared
			// loading and position fields.
			IridiumMonitor.refreshFrom(monitor, true);
			Toast.makeText(monitor.getActivity().getBaseContext(), "Error: "+monitor.getActivity().getString(R.string.error_server_unavailable), Toast.LENGTH_SHORT).show();
		}

}
