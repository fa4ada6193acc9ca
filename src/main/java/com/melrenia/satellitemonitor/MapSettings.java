/*
 * Builds a screen of on/off switches, one per name in the "data" string-array extra of the
 * launching intent, and adds them to the routesgroup layout. A switch starts checked when
 * DbConnectorJsons.GetRoute(name, -1) returns true. Later toggles go to a RouteSwitchListener,
 * which is given this activity, the same connector and the name. The action bar's home button acts
 * as back.
 */
package com.melrenia.satellitemonitor;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Switch;

import unnamed.RouteSwitchListener;

public class MapSettings extends Activity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		setContentView(R.layout.showroutsactivity);
		
		Bundle info;
		info = this.getIntent().getExtras();
		String[] str = info.getStringArray("data");
		DbConnectorJsons db = new DbConnectorJsons(this);
			
		for(String item : str){
			Switch route = new Switch(this);
			 // setSwitchMinWidth and setSwitchPadding exist only from API 16, so older devices
			 // keep the default switch sizing.
			 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
				 route.setSwitchMinWidth(10);
				 route.setSwitchPadding(0);
				 route.setSingleLine(true);
			 }
			route.setText(item);
			if(db.GetRoute(item, -1))
				route.setChecked(true);
			else
				route.setChecked(false);
			route.setTag(item+"");
			LinearLayout layout = (LinearLayout)findViewById(R.id.routesgroup);
			layout.addView(route);

			// The listener is attached after setChecked, so applying the stored state does not
			// fire it.
			route.setOnCheckedChangeListener(new RouteSwitchListener(this, db, item));
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            onBackPressed();
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
}
