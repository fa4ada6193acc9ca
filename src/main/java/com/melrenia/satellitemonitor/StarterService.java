/*
 * Schedules the periodic TimeNotification broadcast from the refresh_time preference. Any earlier
 * schedule is cancelled first. Then, unless the setting is "never", a repeating RTC_WAKEUP alarm
 * is set that fires right away and then at the chosen interval.
 */
package com.melrenia.satellitemonitor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

public class StarterService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		Log.i("MVS","Start Alarm Manager");
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplication());
		String refreshTime=sharedPref.getString("refresh_time", "never");
		Intent i = new Intent(this, TimeNotification.class);
		// The same request code and intent target yield a matching PendingIntent, so cancel
		// removes any alarm set by an earlier start and a changed preference takes effect.
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
		am.cancel(pi);
        
        // One minute is used for any preference value not matched below.
        long t=60000;
        // For "never" the alarm stays cancelled and nothing is rescheduled.
        if (refreshTime.equals("never"))
        	return super.onStartCommand(i, flags, startId);
        
        // Half an hour is 1,800,000 ms; a day is 86,400,000 ms, which still fits in int
        // arithmetic.
        if (refreshTime.equals("halfhour")) t=1000*60*30; else
    	    if (refreshTime.equals("hour"))t=1000*60*60; else 	{    	
    	    	if (refreshTime.equals("halfday"))t=1000*60*60*12; else { 	
    	    		if (refreshTime.equals("day"))t=1000*60*60*24;
    	    		}	
        }
        Log.i("MVS","set timer");
        Log.i("MVS","How often: "+t);
        
        // The first trigger time is now, so a refresh runs immediately.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),t  , pi);
        Log.i("MVS","SUccess");
        
		// START_STICKY asks the system to restart the service if it is killed.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onDestroy() {
		Log.i("MVS","Task ended");
	}

}
