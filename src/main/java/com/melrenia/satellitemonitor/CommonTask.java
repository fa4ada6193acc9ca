package com.melrenia.satellitemonitor;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

/**
 * Runs its handler's doTask and, when given geo data, replaces the stored geo rows for one number,
 * on a background thread, then reports success on the UI thread.
 */
public class CommonTask extends AsyncTask<String, Void, String> {

	public interface TaskHandler {
		public void taskSuccessful();
		public void taskFailed(String error);
		/**
		 * An interface field is implicitly public static final, so useTask is the constant false
		 * for every implementer.
		 */
		public boolean useTask = false;
		public void doTask(String... params);
	}

	private Context context;
	private List<GeoData> geoDataList;
	private final String number;

	public CommonTask(Context context, List<GeoData> geoDataList,String number) {
		this.context = context;
		this.geoDataList = geoDataList;
		this.number = number;
	}
	/**
	 * This constructor leaves geoDataList null and number empty.
	 */
	public CommonTask(Context context) {
		this.context = context;		
		this.number = "";
	}

	@Override
	protected String doInBackground(String... params) {

		taskHandler.doTask(params);
		// Built without geo data (the one-argument constructor), the task only runs its handler.
		if (geoDataList == null)
			return "";
		DbConnectorJsons db = new DbConnectorJsons(context);
		// Deleting before inserting replaces the number's old rows instead of adding duplicates.
		db.DeleteByNumber("type_geo", number);
		db.InsertGeo(number, geoDataList);
		db.close();
		return "";
	}

	public TaskHandler taskHandler;
 
	public void setTaskHandler(TaskHandler handler) {
		this.taskHandler = handler;
	}

	/**
	 * taskHandler must be set before execute, because it is called here with no check.
	 */
	protected void onPostExecute(String response) {
		super.onPostExecute(response);
		taskHandler.taskSuccessful();
	}
}
