/*
 * Shows the details of one SIM terminal, chosen by the "number" intent extra, in four tabs:
 * information, hot traffic, refills and messages. onCreate reads the terminal from the local
 * database, builds the information view through SimDetailsGenerator and hides the tabs the
 * terminal does not allow. It then fills each list either from the database or by starting an
 * HttpTask that carries one of the handler fields. A per-number timestamp in shared preferences
 * decides between these: under one day old means local data. showProgress and the Refreshing flag
 * tie every loader to the progress overlay and the refresh menu item.
 */
package com.melrenia.satellitemonitor;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import unnamed.CopyIccidLongClickListener;
import unnamed.CopyImsiLongClickListener;
import unnamed.CopyMsisdnCLongClickListener;
import unnamed.CopyMsisdnLongClickListener;
import unnamed.GeoResultHandler;
import unnamed.LetterDigitInputFilter;
import unnamed.OpenMapClickListener;
import unnamed.RefillResultHandler;
import unnamed.SendSmsToMsisdnListener;
import unnamed.SimDeleteResultHandler;
import unnamed.SimDetailsConfirmListener;
import unnamed.SimDetailsDismissListener;
import unnamed.SimDetailsScrollRunnable;
import unnamed.SimDetailsSmsResultHandler;
import unnamed.SimDetailsVisibilityListener;
import unnamed.TrafficLoadMoreListener;
import unnamed.TrafficResultHandler;

/**
 * Each HttpTask handler field is built with this activity at construction time, so it exists
 * before onCreate starts any request.
 */
public class SimDetails extends Activity {

	// Refill data
	HttpTask.HttpTaskHandler refillHandler = new RefillResultHandler(this);

	// Traffic data
	HttpTask.HttpTaskHandler hotTrafficHandler = new TrafficResultHandler(this);
	/**
	 * Rebuilt by showHotTraffic each time local traffic is shown; it is public so code outside the
	 * class can read it.
	 */
	public HotTrafficAdapter hotTrafficAdapter;
	private ListView hotTrafficList, messageList;
	/**
	 * Single flag shared by every loader, not a count: any showProgress(false) clears it, even
	 * while another request is still running.
	 */
	public boolean Refreshing = false;
	HttpTask.HttpTaskHandler delSimHandler = new SimDeleteResultHandler(this);
	public HttpTask.HttpTaskHandler smsResultHandler = new SimDetailsSmsResultHandler(this);
	LinearLayout infoLayout;
	private LinearLayout detailsLayout;
	public View progressOverlay;
	private ListView refillList;
	int mode = 1;

	private Context context;
	private JsonTerminal terminal;
	private View lastUpdateLayout;
	private TextView lastUpdateText;
	private SimDetailsGenerator generator;

	/**
	 * Public static accessors expose private views, the terminal and the loader methods to code
	 * holding a SimDetails reference.
	 */
	public static ListView getHotTraffic(SimDetails details) {
		return details.hotTrafficList;
	}

	public static void setLoading(SimDetails details, boolean loading) {
		details.showProgress(loading);
	}

	public static JsonTerminal getTerminal(SimDetails details) {
		return details.terminal;
	}

	public static void loadRefill(SimDetails details, boolean load) {
		details.loadRefillData(load);
	}

	public static Context getContext(SimDetails details) {
		return details.context;
	}

	public static void loadHotTraffic(SimDetails details, boolean download) {
		details.loadHotTrafficData(download);
	}

	public static void sendMessage(SimDetails details) {
		details.saveAndSendMessage();
	}
	private AnimatedTabHostListener tabListener;
	public static View getLastUpdateLayout(SimDetails details) {
		return details.lastUpdateLayout;
	}
	public static TextView getLastUpdateText(SimDetails details) {
		return details.lastUpdateText;
	}
	public static void deleteSim(SimDetails details) {
		details.requestDeleteSim();
	}
	public static ListView getMessageList(SimDetails details) {
		return details.messageList;
	}

	// This method performs a "soft" reload of the whole activity
	private void restartActivity() {
		// Relaunches with the same intent, so the "number" extra reaches the new instance and
		// onCreate runs again with fresh resources.
		Intent intent = getIntent();
		finish();// called on the current activity
		startActivity(intent);
	}

	// Detect if character is Alphanumeric i.e, it is an alphabet or numeral... or
	// one of the allowed punctuation characters
	public boolean IsLetterOrDigit(char c) {
		// Accepts only ASCII letters and digits plus the listed punctuation and space. For
		// example, 'q', '7' and '?' give true, while an accented letter or a newline gives false.
		boolean isLetterOrDigit = false;

		// First check if char is a letter between a to z or A to Z or a number between
		// 0 to 9
		if (('A' <= c && c <= 'Z') || ('a' <= c && c <= 'z') || ('0' <= c && c <= '9')) {
			isLetterOrDigit = true;
		}

		else {
			// check whether char is one of the allowed punctuation characters or space.
			char[] allowedPunctuation = ";: ,.-_!^&?$%@()+=".toCharArray();
			for (char allowed : allowedPunctuation) {
				if (c == allowed) {
					isLetterOrDigit = true;
					break;
				}
			}
		}
		return isLetterOrDigit;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		// This title is replaced by the alias or number further down once the terminal is found.
		getActionBar().setTitle(getString(R.string.tff_list_title));
		setContentView(R.layout.sim_details);

		TabHost tabHost = (TabHost) findViewById(R.id.tabhost);
		tabHost.setup();

		TabSpec spec1 = tabHost.newTabSpec("Sim Info");
		spec1.setIndicator(getString(R.string.information), getResources().getDrawable(R.drawable.ic_info));
		spec1.setContent(R.id.details_layout);

		TabSpec spec2 = tabHost.newTabSpec("Hot Traffic");
		spec2.setIndicator(getString(R.string.traffic), getResources().getDrawable(R.drawable.ic_traffic));
		spec2.setContent(R.id.hot_traffic_card);
		
		TabSpec spec3 = tabHost.newTabSpec("Refill");
		spec3.setIndicator(getString(R.string.refill));
		spec3.setContent(R.id.refill_card);
		
		TabSpec spec4 = tabHost.newTabSpec("Messages");
		spec4.setIndicator(getString(R.string.messages));
		spec4.setContent(R.id.messages_layout);

		tabHost.addTab(spec1);
		tabHost.addTab(spec2);
		tabHost.addTab(spec3);
		tabHost.addTab(spec4);
		// Tabs are indexed in addTab order: 0 info, 1 traffic, 2 refill, 3 messages. The
		// visibility checks below depend on that order.
		tabHost.setCurrentTab(0);
		
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			// Remove the padding of the tab indicators
            tabHost.getTabWidget().getChildAt(i).setPadding(0, 0, 0, 0);
        }
		Intent current = getIntent();
		Bundle b = current.getExtras();
		// The activity must be started with a "number" extra; without extras, b is null and this
		// line throws.
		String Number = b.getString("number");

		DbConnectorJsons dbc = new DbConnectorJsons(getBaseContext());

		terminal = dbc.GetTerminal(Number);
		
		infoLayout = (LinearLayout) findViewById(R.id.infoLayout);
		detailsLayout = (LinearLayout) findViewById(R.id.description_layout);
		progressOverlay = findViewById(R.id.progress_overlay);
		hotTrafficList = (ListView) findViewById(R.id.hot_traffic_list);
		refillList = (ListView) findViewById(R.id.refill_list);
		messageList = (ListView) findViewById(R.id.messages_control);
		registerForContextMenu(hotTrafficList);
		hotTrafficList.setOnItemClickListener(new TrafficLoadMoreListener(this));
		LetterDigitInputFilter filter = new LetterDigitInputFilter(this);
		((TextView) findViewById(R.id.message_to_send)).setFilters(new InputFilter[] { filter });
		findViewById(R.id.send_sms).setOnClickListener(new SendSmsToMsisdnListener(this));
		
		// When no terminal matches, the rest of setup is skipped, so generator, context and the
		// last-update views stay null.
		if (terminal == null) {
			// Terminal not found
			dbc.close();
			onBackPressed();
		} else {
			if (!terminal.ShowCalls) {
				tabHost.getTabWidget().getChildAt(1).setVisibility(View.GONE);
			}
			if (!terminal.ShowVouchers) {
				tabHost.getTabWidget().getChildAt(2).setVisibility(View.GONE);
			}
			// The messages tab needs both the SMS flag and a status of exactly "Active".
			if (!terminal.ShowSMS || !terminal.Status.equals("Active")) {
				tabHost.getTabWidget().getChildAt(3).setVisibility(View.GONE);
			}

			if (terminal.HaveGeo != true)
			{
				// A terminal without the geo flag gets it only when its ICCID equals this one
				// fixed value.
				terminal.HaveGeo = terminal.ICCID.equals("8988169265111111111");
			}

			String desc = dbc.GetAlias(terminal.ICCID);
			if (desc == terminal.ICCID) {
				desc = terminal.Number; // No alias, show number
			}

			ActionBar ab = getActionBar();
			ab.setTitle(desc);

			detailsLayout.removeAllViews();

			generator = new SimDetailsGenerator(this, detailsLayout, terminal);
			generator.Generate();

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplication());
			// loading sim details, download or load from db
			long lastCheck = prefs.getLong("lc" + terminal.Number, -1);
			lastUpdateText = (TextView) findViewById(R.id.last_update_text);
			lastUpdateLayout = findViewById(R.id.last_update_layout);
			boolean loading = true;

			if (lastCheck >= 0) {
				// toDays truncates, so anything under 24 hours counts as zero days. For example, a
				// check 23 hours ago loads from the database, while one 30 hours ago downloads
				// again.
				long days = TimeUnit.MILLISECONDS.toDays((new Date()).getTime() - lastCheck);
				if (days < 1) {
					loading = false;
				}
			}

			// A stored 0 passes the freshness test above but still hides the last-update label,
			// because this test is strict.
			if (lastCheck > 0) {
				lastUpdateLayout.setVisibility(View.VISIBLE);

				String sdt = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date(lastCheck));
				lastUpdateText.setText(getString(R.string.last_update) + ": " + sdt);
			} else {
				lastUpdateLayout.setVisibility(View.GONE);
			}
			

			loadHotTrafficData(loading);
			// Messages are read only from the local database and are never downloaded here;
			// Iridium terminals skip them entirely.
			if (!terminal.Technology.equals("Iridium")) // No messages for Iridium
			{
				loadMessages();
			}
			loadRefillData(loading);
			
			if (terminal.HaveGeo)
			{
				TextView b_onoff = generator.geo_on_off;
				b_onoff.setText(R.string.turn_on_geo);
				
				// On a stale timestamp, geo data is requested from the server; otherwise the
				// stored state is shown straight away.
				if (loading)
				{
					this.loadGeo();
				}
				else
				{
					this.ShowGeo();
				}
			}

			// Each copy action is attached only when the generator created that field for this
			// terminal.
			if (generator.Imsi != null) {
				generator.Imsi.setOnLongClickListener(new CopyImsiLongClickListener(this));
			}
			if (generator.Iccid != null) {
				generator.Iccid.setOnLongClickListener(new CopyIccidLongClickListener(this));
			}
			if (generator.Msisdn != null) {
				generator.Msisdn.setOnLongClickListener(new CopyMsisdnLongClickListener(this));
			}
			if (generator.Msisdnc != null) {
				generator.Msisdnc.setOnLongClickListener(new CopyMsisdnCLongClickListener(this));
			}
			// The listed views are handed to the tab listener, which is installed as the
			// tab-change callback.
			tabListener = new AnimatedTabHostListener(this, tabHost);
			tabHost.setOnTabChangedListener(tabListener);
			tabListener.SetListener(hotTrafficList);
			tabListener.SetListener(refillList);
			tabListener.SetListener(infoLayout);
			tabListener.SetListener(findViewById(R.id.details_layout));
			tabListener.SetListener(findViewById(R.id.last_update_layout));
			tabListener.SetListener(findViewById(R.id.description_layout));
			tabListener.SetListener(findViewById(R.id.geo_layout));
			// context is set only here, at the end of onCreate. copyToClipboard and the remove-SIM
			// dialog use it, so they rely on onCreate having finished.
			context = this;

			dbc.close();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
		// Context menus are registered only on the hot traffic list, so the position always refers
		// to that list's adapter.
		JsonTraffic obj = (JsonTraffic) hotTrafficList.getItemAtPosition(info.position);
		// The trailing load-more row holds no record.
		if (obj != null && !obj.inBook) {
			menu.add(Menu.NONE, R.id.c_mtk_add, Menu.NONE, R.string.c_mtk_add);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
		// The add item exists only for rows holding a record, so obj is that row's traffic entry
		// here.
		JsonTraffic obj = (JsonTraffic) hotTrafficList.getItemAtPosition(info.position);

		switch (item.getItemId()) {
		case R.id.c_mtk_add:
			try {
				// Any failure while starting the contacts screen is logged, and the item still
				// counts as handled.
				addToContacts(obj.No);
			} catch (Exception ex) {
				Log.e("MVS", "Can't add number", ex);
			}
			return true;

		default:
			return super.onContextItemSelected(item);
		}
	}

	private void addToContacts(String number) {
		// Opens the system insert-contact screen with the phone prefilled and an empty name; the
		// result is requested with a fixed request code.
		Intent intent = new Intent(Intent.ACTION_INSERT);
		intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
		intent.putExtra(ContactsContract.Intents.Insert.NAME, "");
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
		startActivityForResult(intent, 9797979);
	}

	private void loadRefillData(boolean download) {
		// The empty list is replaced by the database result on the local path; the download path
		// leaves the result to refillHandler.
		List<JsonRefill> data = new ArrayList<JsonRefill>(); // Load/download return JsonRefill

		if (!download) {
			// Retrieve data from database and fill listview
			DbConnectorJsons dbc = new DbConnectorJsons(getBaseContext());
			data = dbc.GetJsonRefill(terminal.Number);
			dbc.close();
			showRefills(data);
		} else {
			showProgress(true);

			HttpTask task = new HttpTask(); // Create http class which will
											// retreive the data from the server

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplication());
			// Credentials come from shared preferences and default to empty strings when absent.
			String user = prefs.getString("mvs_mail", "");
			String pass = prefs.getString("mvs_password", "");

			GetRefillParams param = new GetRefillParams();
			Authentication auth = new Authentication();

			param.Number = terminal.Number;
			auth.Password = pass;
			auth.User = user;

			task.taskHandler = refillHandler;
			task.execute(auth, param);
		}
	}

	private void loadHotTrafficData(boolean download) {
		if (!download) {
			showHotTraffic();

		} else {
			showProgress(true);

			HttpTask task = new HttpTask();

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplication());
			String user = prefs.getString("mvs_mail", "");
			String pass = prefs.getString("mvs_password", "");

			GetHotTrafficParams param = new GetHotTrafficParams();
			Authentication auth = new Authentication();
			DbConnectorJsons jsv = new DbConnectorJsons(getBaseContext());

			param.Number = terminal.Number;
			// The stored traffic hash lets the server send only newer records when the value is
			// positive.
			long lastCallHash = jsv.GetLastTraffic(terminal.Number);
			if (lastCallHash > 0) {
				param.Hash = lastCallHash;
			} else {
				param.Hash = -1L;
			} // Nothing stored yet: -1 downloads the whole hot traffic
			auth.Password = pass;
			auth.User = user;

			task.taskHandler = hotTrafficHandler;
			// The database is closed before the task starts, because everything it needs has
			// already been read.
			jsv.close();
			task.execute(auth, param);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		SharedPreferences sprefs = PreferenceManager.getDefaultSharedPreferences(getApplication());
		// The "lang" preference is compared with the current configuration locale on every resume,
		// including the first one.
		String langUsed = sprefs.getString("lang", "");

		// Check if preferred language was changed
		Locale locale = new Locale(langUsed);
		Locale current = getResources().getConfiguration().locale;
		// Locales are compared by their string form. On a difference the new locale becomes the
		// default, the base resources are updated and the activity restarts to load strings in
		// that language.
		if (!locale.toString().equals(current.toString())) {
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

			// Restart if yes
			restartActivity();
		}
	}

	public static Date getTodayWithoutTime() {
		// Gives midnight today in the default time zone and locale calendar.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0); // ! clear would not reset the hour
												// of day !
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		return calendar.getTime();
	}

	public static Date plusDay(Date current, int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(current);
		// Calendar carries over month and year boundaries; for example, 31 January plus 1 gives 1
		// February, and a negative day moves back.
		calendar.add(Calendar.DAY_OF_MONTH, day);
		return calendar.getTime();
	}
	
	private void showHotTraffic() {
		DbConnectorJsons dbc = new DbConnectorJsons(getBaseContext());

		// Reads at most max_hot_traffic_rows rows for this number.
		List<JsonTraffic> data = dbc.GetJsonTraffic(terminal.Number, getResources().getInteger(R.integer.max_hot_traffic_rows));

		// When rows are capped, a null is appended as a load-more row. For example, with a cap of
		// 50 and 120 stored rows, the adapter gets 50 records plus one null.
		if (data.size() < dbc.GetCountTraffic(terminal.Number)) {
			data.add(null);
		}

		// The no-data view shows only while there are no rows.
		findViewById(R.id.no_hot_traffic_data).setVisibility(data.size() <= 0 ? View.VISIBLE : View.GONE);

		hotTrafficAdapter = new HotTrafficAdapter(hotTrafficList.getContext(), data.toArray(new JsonTraffic[] {}), terminal.Number);
		hotTrafficList.setAdapter(hotTrafficAdapter);

		dbc.close();

		// Local display ends a loading phase, so the overlay and refresh item are restored here
		// too.
		showProgress(false);
	}

	private void showRefills(List<JsonRefill> data) {

		// The no-refill view is shown only for an empty list; the adapter is set either way.
		findViewById(R.id.no_refill_data).setVisibility(data == null || data.size() <= 0 ? View.VISIBLE : View.GONE);

		// A null list becomes an empty array, so the adapter is always set.
		RefillAdapter adapter = new RefillAdapter(refillList.getContext(), data == null ? new JsonRefill[] {} : data.toArray(new JsonRefill[] {}), terminal);

		refillList.setAdapter(adapter);

		showProgress(false);
	}

	// ActionBar
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.sim_details_menu, menu);
		MenuItem refresh = menu.findItem(R.id.action_refresh);
		// The refresh item is hidden while a load runs; showProgress calls invalidateOptionsMenu,
		// so this is re-evaluated on every change of Refreshing.
		refresh.setVisible(!Refreshing);
		return super.onCreateOptionsMenu(menu);
	}

	
	/**
	 * Walks the whole subtree depth-first and sets enabled on every descendant, not only the
	 * direct children.
	 */
	private void setEnabledRecursive(boolean isEnabled, ViewGroup v) {
		for (int i = 0; i < v.getChildCount(); i++) {
			View child = v.getChildAt(i);
			child.setEnabled(isEnabled);
			if (child instanceof ViewGroup) {
				setEnabledRecursive(isEnabled, (ViewGroup) child);
			}
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			onBackPressed();
			return true;

		case R.id.action_refresh:

			// Refresh always downloads, whatever the timestamp. Traffic and refill (and geo when
			// enabled) run as separate requests at the same time.
			loadHotTrafficData(true);
			loadRefillData(true);
			if (terminal.HaveGeo)
			{
				loadGeo();
			}
			return true;

		case R.id.action_logout: {
			// Log out: keep only the e-mail and clear the stored data
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplication());
			SharedPreferences.Editor editor = prefs.edit();
			String mail = prefs.getString("mvs_mail", "");
			// Clearing removes every preference, including the password and all "lc" timestamps,
			// before the e-mail is written back in the same commit.
			editor.clear();
			editor.putString("mvs_mail", mail);
			editor.commit();

			DbConnectorJsons dbc = new DbConnectorJsons(getBaseContext());
			// Stored SIM cards, refills and calls are deleted so the next login starts from an
			// empty database.
			dbc.Delete("simcards");
			dbc.Delete("type_refills");
			dbc.Delete("type_calls");
			dbc.close();

			((MvsApp) getApplication()).FirstStart = true;

			Intent login = new Intent(getApplicationContext(), LoginActivity.class);
			// CLEAR_TOP together with finish() stops the user from returning to this screen with
			// Back after logout.
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			finish();

			return true;
		}

		case R.id.action_settings:

			Intent pr = new Intent(getApplicationContext(), PrefsActivity.class);
			pr.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(pr);

			return true;

		case R.id.action_about:

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			String versionName = "Cannot obtain version";
			try {
				// On lookup failure the dialog keeps the default text instead of a version name.
				PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				versionName = pInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			builder.setMessage("App version: " + versionName);
			builder.setPositiveButton(R.string.ok, new SimDetailsDismissListener(this));

			final AlertDialog alert = builder.create();

			alert.show(); // Showing the dialog here
			// The message view exists only after show(), so it is looked up afterwards; the null
			// check guards against a dialog without that view.
			final TextView tv = (TextView) alert.findViewById(android.R.id.message);

			if (tv != null)
				tv.setGravity(Gravity.CENTER);

			return true;

		case R.id.remove_sim:

			// Uses the context field, which is set only when onCreate completed. The OK listener
			// gets this activity; the request itself is in requestDeleteSim.
			AlertDialog.Builder d = new AlertDialog.Builder(context);
			d.setMessage(getString(R.string.remove_sim_from_back_end_question));
			d.setPositiveButton("OK", new SimDetailsConfirmListener(this));
			d.setNegativeButton(getString(R.string.cancel), null);
			d.show();

			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private void showProgress(final boolean show) {
		// Every loader and handler path goes through this method, so Refreshing, the menu and the
		// enabled state of infoLayout always change together.
		Refreshing = show;
		invalidateOptionsMenu(); // Instructs menu to be recreated so it will
									// reflect refreshing status
		
		setEnabledRecursive(!show, infoLayout);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {

			int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

			// The overlay is made visible before it fades in, since an alpha animation on a GONE
			// view would not be seen.
			if (progressOverlay.getVisibility() == View.GONE && show) {
				progressOverlay.setVisibility(View.VISIBLE);
			}
			// The listener receives the show flag, so the end of the fade can act on the overlay's
			// final state.
			progressOverlay.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0).setListener(new SimDetailsVisibilityListener(this, show));
			infoLayout.setVisibility(View.VISIBLE);
			// While loading, infoLayout stays visible but fades to 0.1 alpha behind the overlay,
			// which ends at 0.9 when shown and 0 when hidden.
			infoLayout.animate().setDuration(shortAnimTime).alpha(show ? 0.1f : 1);
			progressOverlay.animate().setDuration(shortAnimTime).alpha(show ? 0.9f : 0);

		} else {

			// The ViewPropertyAnimator APIs are not available, so simply show
			// and hide the relevant UI components.
			progressOverlay.setVisibility(show ? View.VISIBLE : View.GONE);
			infoLayout.setVisibility(show ? View.GONE : View.VISIBLE);

		}

	}

	private void requestDeleteSim() {
		HttpTask task = new HttpTask(); // Create http class which will retreive
										// the data from the server

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplication());
		String user = prefs.getString("mvs_mail", "");
		String pass = prefs.getString("mvs_password", "");

		DelSimParams param = new DelSimParams();
		Authentication auth = new Authentication();

		auth.Password = pass;
		auth.User = user;

		// The SIM is identified by its ICCID here, unlike the other requests, which send the
		// number.
		param.Iccid = terminal.ICCID;

		task.taskHandler = delSimHandler;
		// Progress is shown before the task starts, so the refresh item is already hidden while
		// the delete runs.
		showProgress(true);
		task.execute(auth, param);
	}
	
	private void loadMessages() {
		DbConnectorJsons db = new DbConnectorJsons(this);
		// All stored messages for the number are read and a new adapter is built each time, so the
		// list always shows the full set.
		MessageAdapter adapter = new MessageAdapter(messageList.getContext(), db.GetMessages(terminal.Number).toArray(new JsonMessage[] {}));
		messageList.setAdapter(adapter);
		db.close();
	}
	
	private void saveAndSendMessage() {
		DbConnectorJsons db = new DbConnectorJsons(this);
		
		String body = ((TextView)findViewById(R.id.message_to_send)).getText().toString();
		
		// The body is stored with the current time and a false flag; after that the list is
		// rebuilt from the database.
		db.InsertMessage(terminal.Number, new Date(), body, false);
		
		db.close();

		loadMessages();
		scrollMessagesToEnd();
		((TextView)findViewById(R.id.message_to_send)).setText("");
	}

	private void scrollMessagesToEnd() {
		// Posted 100 ms later rather than run at once, so the runnable comes after the adapter
		// just set by loadMessages.
		messageList.postDelayed(new SimDetailsScrollRunnable(this), 100);
	}

	public boolean copyToClipboard(String text)
	{
		// Relies on the context field, set at the end of onCreate, for the toast as well.
		android.content.ClipboardManager clipboard = (ClipboardManager) getSystemService(context.CLIPBOARD_SERVICE);
	    // The text is stored as a plain-text clip labelled "simple text", replacing the current
	    // primary clip.
	    android.content.ClipData clip = android.content.ClipData.newPlainText("simple text",text);
	    clipboard.setPrimaryClip(clip);
	    Toast toast = Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_LONG);
		toast.show();
	    return false;
	}
	
	private void loadGeo()
	{
			// The icon is hidden and the spinner shown until the geo handler reports back; these
			// generator views exist only for geo terminals.
			ImageView geoIcon = generator.geo_icon;
			geoIcon.setVisibility(View.GONE);
			ProgressBar progress = generator.pb;
			progress.setVisibility(View.VISIBLE);

			HttpTask task = new HttpTask(); // Create http class which will retreive the data from the server

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplication());
			String user = prefs.getString("mvs_mail", "");
			String pass = prefs.getString("mvs_password", "");

			GetGeoParams param = new GetGeoParams();
			Authentication auth = new Authentication();

			param.Number = terminal.Number; 
			auth.Password = pass;
			auth.User = user;

			task.taskHandler = geoHandler;
			task.execute(auth, param);
		
	}

	/**
	 * Final geo state: the icon is visible and clickable to open the map, while the on/off button
	 * and spinner are hidden.
	 */
	public void ShowGeo() {
		ImageView geoIcon = generator.geo_icon;
		geoIcon.setVisibility(View.VISIBLE);
		TextView geoButton = generator.geo_on_off;
		geoButton.setVisibility(View.GONE);
		ProgressBar progress = generator.pb;
		progress.setVisibility(View.GONE);

		geoIcon.setOnClickListener(new OpenMapClickListener(this));
	}
	
	/**
	 * Field initializers run in source order before onCreate, so this handler is ready even though
	 * it is declared last.
	 */
	HttpTask.HttpTaskHandler geoHandler = new GeoResultHandler(this);
}
