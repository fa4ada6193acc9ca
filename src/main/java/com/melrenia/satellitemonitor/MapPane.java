/*
 * Shows the stored geo routes of one number on a Google map. onCreate reads the "number" extra and
 * closes the screen if Play Services is unavailable. Otherwise it gets the map, wires the button,
 * the checkbox and the info-window adapter, and draws with showAll set to true. DrawMap hands the
 * drawing to MapRouteDrawer on the UI thread. showRouteDialog builds one switch per distinct route
 * index from DbConnectorJsons, each checked according to GetRoute, and gives them to
 * RouteDialogShowListener. The public markers and polylines maps let other classes keep drawn
 * objects by integer key.
 */
package com.melrenia.satellitemonitor;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.MapPaneClickListener;
import unnamed.MapRouteDrawer;
import unnamed.MapToggleListener;
import unnamed.RouteDialogShowListener;
import unnamed.RouteMarkerInfoWindowAdapter;

@SuppressWarnings("unused")
public class MapPane extends FragmentActivity {
	private GoogleMap map;
	private String number;
	private CheckBox checkBox;
	private MapPane activity;
	private boolean showAll;

	/**
	 * Public and mutable, so other classes can add and remove drawn markers and lines by integer
	 * key.
	 */
	public Map<Integer, List<Marker>> markers = new HashMap<Integer, List<Marker>>();
	public Map<Integer, Polyline> polylines = new HashMap<Integer, Polyline>();

	public static void openRouteDialog(MapPane activity) {
		activity.showRouteDialog();
	}

	public static boolean setShowAll(MapPane activity, boolean b) {
		activity.showAll = b;
		return b;
	}

	public static boolean isShowAll(MapPane activity) {
		return activity.showAll;
	}

	public static GoogleMap getMap(MapPane activity) {
		return activity.map;
	}

	/**
	 * Returns the field that onCreate sets to this; it stays null when Play Services was
	 * unavailable.
	 */
	public static MapPane getActivity(MapPane activity) {
		return activity.activity;
	}

	public static String getNumber(MapPane activity) {
		return activity.number;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(true);

		setContentView(R.layout.activity_map_pane);

		Bundle extras = getIntent().getExtras();
		number = extras.getString("number");

		checkBox = (CheckBox) findViewById(R.id.mapCheckWrap);

		getActionBar().setTitle(number);
		setTitle(number);
		// Any result other than SUCCESS closes the screen, leaving map and activity null for the
		// static accessors.
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext()) != ConnectionResult.SUCCESS) {
			onBackPressed();
		} else {
			map = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			((ImageButton) findViewById(R.id.mapButton))
					.setOnClickListener(new MapPaneClickListener(this));

			map.setMyLocationEnabled(false);

			activity = this;
			// With showAll true, the progress view below starts out GONE.
			showAll = true;
			checkBox.setOnCheckedChangeListener(new MapToggleListener(
					this));
			findViewById(R.id.mapProgress).setVisibility(
					showAll ? View.GONE : View.VISIBLE);
			DrawMap(showAll);
			map.setInfoWindowAdapter(new RouteMarkerInfoWindowAdapter(this));
		}
	}

	/**
	 * runOnUiThread runs the drawer at once when called on the UI thread and posts it otherwise.
	 */
	public void DrawMap(boolean showAll) {
		
		runOnUiThread(new MapRouteDrawer(this, showAll));
	}

	private void showRouteDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("Select routes");
		DbConnectorJsons connector = new DbConnectorJsons(activity);
		List<GeoData> data = connector.GetGeoData(number);
		List<Integer> routeNums = new ArrayList<Integer>();
		// Collects the distinct route indices in first-seen order; for example, indices 2, 2, 5, 2
		// give [2, 5].
		for (GeoData geoData : data) {
			if (!routeNums.contains(geoData.index))
				routeNums.add(geoData.index);
		}
		final ScrollView scrollView = new ScrollView(this);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		List<Switch> switches = new ArrayList<Switch>();
		for (int i : routeNums) {
			Switch switchH = new Switch(activity);
			switchH.setWidth(300);
			switchH.setText("#" + i);
			switchH.setChecked(connector.GetRoute(number, i));
			// The tag keeps the route index as a string so the show listener can tell which route
			// each switch stands for.
			switchH.setTag("" + i);
			layout.addView(switchH);
			switches.add(switchH);
		}
		layout.setLayoutParams(new ViewGroup.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		scrollView.setFillViewport(true);
		scrollView.setScrollContainer(false);
		scrollView.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		scrollView.addView(layout);
		alertDialog.setView(scrollView);
		// Ok has no listener of its own; RouteDialogShowListener gets the dialog, switches and
		// connector when the dialog appears.
		alertDialog.setPositiveButton("Ok", null);
		AlertDialog dialog = alertDialog.create();
		dialog.setOnShowListener(new RouteDialogShowListener(this,
				dialog, switches, connector));
		dialog.show();
		// Copies the shown window's attributes so only the width changes, to 300 pixels.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = 300;
		dialog.getWindow().setAttributes(lp);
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
