/*
 * Broadcast receiver that starts StarterService on any broadcast it is registered for, then logs
 * under the tag MVS.
 */
package com.melrenia.satellitemonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AutoStart extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent serviceIntent = new Intent(context, StarterService.class);
		context.startService(serviceIntent);
		Log.i("MVS", "autostart OK");
	}
}
