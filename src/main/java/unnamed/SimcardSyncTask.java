/*
 * Replaces the stored simcards rows with the terminals in an already fetched result, run as a task
 * handler; its parameters are ignored.
 */
package unnamed;

import com.google.gson.GsonBuilder;
import com.melrenia.satellitemonitor.CommonTask;
import com.melrenia.satellitemonitor.DbConnectorJsons;
import com.melrenia.satellitemonitor.GetTerminalsResult;
import com.melrenia.satellitemonitor.JsonTerminal;
import com.melrenia.satellitemonitor.TimeNotification;

class SimcardSyncTask implements CommonTask.TaskHandler {

	final TerminalsResultHandler owner;
	final GetTerminalsResult result;
	
	SimcardSyncTask(TerminalsResultHandler _owner,GetTerminalsResult _result){
		owner=_owner;
		result=_result;
	}
	
	@Override
	public void doTask(String... _params) {
		DbConnectorJsons j = new DbConnectorJsons(TimeNotification.getContext(owner.notification));
		// Clearing first means the table holds only this result's terminals; repeated runs would
		// otherwise accumulate rows.
		j.Delete("simcards");
		for(JsonTerminal t :result.Terminals){
			// Each terminal is stored as its JSON form together with its technology and number.
			j.InsertJson("simcards", new GsonBuilder().create().toJson(t), t.Technology, t.Number,-1L);
		}
		
		j.close();
	}

	/**
	 * Nothing happens after success or failure; all the work is in doTask.
	 */
	@Override
	public void taskSuccessful() {
		
	}

	@Override
	public void taskFailed(String _errorText) {
		
	}
	
}
