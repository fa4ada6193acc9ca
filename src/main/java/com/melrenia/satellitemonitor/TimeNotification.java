/*
 * Broadcast receiver run by the alarm that StarterService schedules. onReceive stores the context
 * and the notification manager, reads the saved login and password (empty strings if unset), and
 * starts an HttpTask with an Authentication and a GetTerminalParams request. The task reports to a
 * TerminalsResultHandler built around this receiver, which reaches the stored context through
 * getContext and can post alerts through Notify. Notify depends on onReceive having set context
 * and notificationManager first.
 */
package com.melrenia.satellitemonitor;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import unnamed.TerminalsResultHandler;

public class TimeNotification extends BroadcastReceiver  {
	
	private Context context;

	
	public static final int minBalance = 50;
	NotificationManager notificationManager;
	/**
	 * Static accessor that lets the result handler reach the receiver's private context.
	 */
	public static Context getContext(TimeNotification timeNotification) {
		return timeNotification.context;
	}

	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		Log.i("MVS","Start task");
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		this.context = context;
		HttpTask ht = new HttpTask();

		SharedPreferences sharedPrefGlob = PreferenceManager.getDefaultSharedPreferences(this.context.getApplicationContext());
        String login = sharedPrefGlob.getString("mvs_mail",""); 
        String password = sharedPrefGlob.getString("mvs_password", "");
        
        	
		
		GetTerminalParams gc = new GetTerminalParams();
		Authentication a = new Authentication();
		
		a.Password=password;
		a.User=login;
		ht.taskHandler=handler;
		ht.execute(a, gc);
		
		
	}
	/**
	 * Field initialiser, so the handler exists before onReceive assigns it to the task.
	 */
	HttpTask.HttpTaskHandler handler = new TerminalsResultHandler(this);
	@SuppressWarnings("deprecation")
	public void Notify(String notificationText) {
		
	    NotificationCompat.Builder b = new NotificationCompat.Builder(context)
	    .setSmallIcon(R.drawable.ic_stat_notification)
	    .setContentTitle("MVS Notify")
	    .setContentText(notificationText);
	    Intent notificationIntent = new Intent(context, MainActivity.class);   
	    TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
	    // Builds a back stack so that leaving MainActivity opened from the notification goes to
	    // its declared parent.
	    stackBuilder.addParentStack(MainActivity.class);

	    // Adds the Intent that starts the Activity to the top of the stack
	    stackBuilder.addNextIntent(notificationIntent);
	    // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and refreshes its
	    // extras.
	    PendingIntent resultPendingIntent =
	            stackBuilder.getPendingIntent(
	                0,
	                PendingIntent.FLAG_UPDATE_CURRENT
	            );
	    
	    b.setContentIntent(resultPendingIntent);
	    // A fixed id of 1 makes each new notification replace the previous one.
	    notificationManager.notify(1,b.build());
		
		
	}
	
}
