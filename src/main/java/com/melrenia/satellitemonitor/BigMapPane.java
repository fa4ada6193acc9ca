/*
 * Shows markers for tracked numbers on a full-screen Google map. onCreate leaves the screen when
 * Google Play services are unavailable. Otherwise it takes the map from the layout's
 * SupportMapFragment, runs LoadMarkersRunnable on the UI thread and installs a
 * MarkerInfoWindowAdapter. The geoData list and the markers map, keyed by number, are reached
 * through the public field and the static accessors. onResume uses both to show or hide each
 * number's marker according to DbConnectorJsons.GetRoute.
 */
package com.melrenia.satellitemonitor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.MarkerInfoWindowAdapter;
import unnamed.LoadMarkersRunnable;

public class BigMapPane extends FragmentActivity {

	private GoogleMap map;
	private BigMapPane activity;
	private List<GeoData> geoData;
	/**
	 * Keyed by GeoData.number; onResume expects an entry for each number in geoData.
	 */
	public Map<String, Marker> markers = new HashMap<String,Marker>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(true);
		setContentView(R.layout.mainmap);
		getActionBar().setTitle(R.string.big_map);
        setTitle(R.string.big_map);
        
		// On failure, onBackPressed ends the screen before the map is touched, so map stays null.
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext()) != ConnectionResult.SUCCESS) onBackPressed();
		else
		{		
			map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapOverview)).getMap(); 		
			map.setMyLocationEnabled(false);			
			activity = this;
			// Called from the UI thread here, so runOnUiThread runs the loader at once, before the
			// info window adapter is set.
			DrawMap(); 
			map.setInfoWindowAdapter(new MarkerInfoWindowAdapter(this));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_map, menu);
		// The update item is hidden here and does nothing in onOptionsItemSelected.
		menu.findItem(R.id.update).setVisible(false);
		return super.onCreateOptionsMenu(menu);
	} 

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	public void DrawMap() {
		runOnUiThread(new LoadMarkersRunnable(this));
	}

	private void openMapSettings()
	{
		Intent i = new Intent(getApplicationContext(),MapSettings.class);
		i.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
		Bundle extras = new Bundle();
		List<String>numbers = new ArrayList<String>();
		// Collects each non-null number once, in first-seen order: numbers A, null, A, B give [A,
		// B].
		for(GeoData d : geoData)
		{
			if (d.number==null) continue;
			if (!numbers.contains(d.number))numbers.add(d.number);								  
		}
		extras.putStringArray("data", numbers.toArray(new String[0]));
		i.putExtras(extras);
		startActivity(i);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home, map settings and update report the item as handled; other ids go to the
		// superclass.
		boolean back = true;
		switch (item.getItemId()) {			
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.mapSettings:
			 openMapSettings();break;
		case R.id.update:break;
		default:
			back = super.onOptionsItemSelected(item);
		}
		return back;
	}
	
	public static GoogleMap getMap(BigMapPane v) {
		return v.map;
	}
	public static BigMapPane getActivity(BigMapPane v) {
		return v.activity;
	}
	/**
	 * Returns the list it stores, so a caller can assign and use it in one expression.
	 */
	public static List<GeoData> setGeoData(BigMapPane v,List<GeoData> geoData) {
		v.geoData = geoData;
		return geoData;
	}
	public static List<GeoData> getGeoData(BigMapPane v) {
		return v.geoData;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		DbConnectorJsons db=new DbConnectorJsons(this);
		// Runs on every resume, so each marker's visibility follows the boolean that
		// GetRoute(number, -1) returns at that moment.
		for(GeoData d : geoData)
		{
			String number=d.number;
			Marker m = markers.get(number);
			m.setVisible(db.GetRoute(number, -1));			 
		}
	}
}
