/*
 * Runs the main screen: a navigation drawer switches between a terminal list fragment and an SMS
 * numbers fragment, and its map entry opens a separate activity instead. The stored language
 * preference is applied before the layout is inflated, and the activity restarts itself on resume
 * if that preference no longer matches the current locale. IridiumMonitor loads terminals from the
 * local JSON store, or through an HttpTask signed with the stored mail and password, and filters
 * them by a technology string read from a resource array at the fragment's menu position. Listener
 * and handler classes reach private state through static accessor methods. Both fragment kinds are
 * placed under one tag, so setFragment finds whichever is current and keeps it only when it is an
 * IridiumMonitor.
 */
package com.melrenia.satellitemonitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.text.InputType;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.MainDrawerToggle;
import unnamed.MainEmptyDialogListener;
import unnamed.ChangePasswordTaskHandler;
import unnamed.MainDialogClickListener;
import unnamed.MainDialogDismissListener;
import unnamed.MainCancelProgressListener;
import unnamed.NewSimDialogShowListener;
import unnamed.ProgressCancelListener;
import unnamed.DialogShowListener;
import unnamed.NewSimResultHandler;
import unnamed.MenuItemClickListener;
import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;
import com.google.gson.GsonBuilder;
import unnamed.AliasCreateDialogListener;
import unnamed.DialogCancelListener;
import unnamed.IridiumRefreshClickListener;
import unnamed.IridiumDeleteResultHandler;
import unnamed.IridiumResetDialogListener;
import unnamed.LoadingViewAnimatorListener;
import unnamed.RefreshScrollListener;
import unnamed.SendSimClickListener;
import unnamed.SmsNumberClickListener;
import unnamed.TerminalItemClickListener;
import unnamed.TerminalsRefreshHandler;

public class MainActivity extends Activity {
	private MenuItem searchItem;
	/**
	 * Set to this activity in onCreate and again before each add dialog is shown; ProcessSimError
	 * and ChangePassError build their dialogs on it.
	 */
	private Context appContext;
	/**
	 * Shows the stored mvs_mail value; it is filled once in onCreate.
	 */
	private TextView mailView;
	/**
	 * The activity label captured in onCreate; setTitle never changes it, so it stays available
	 * through getOriginalTitle.
	 */
	private CharSequence originalTitle;
	/**
	 * Cache refreshed by setFragment before each use; it is null while the SMS fragment is the
	 * current one.
	 */
	public IridiumMonitor iridium_fragment;

	/**
	 * Created once per activity instance, with a reference back to this activity.
	 */
	HttpTask.HttpTaskHandler changePasswordHandler = new ChangePasswordTaskHandler(this);


	/**
	 * Returns true only when there is an active network that is connected or connecting. No active
	 * network gives a null NetworkInfo and therefore false, and IridiumMonitor.reload then falls
	 * back to the local store.
	 */
	public boolean isOnline() {
	    ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	        return true;
	    }
	    return false;
	}

	// Accessors used by the listener and handler classes
	public static CharSequence getCurrentTitle(MainActivity mainActivity) {
		return mainActivity.currentTitle;
	}

	public static CharSequence getOriginalTitle(MainActivity mainActivity) {
		return mainActivity.originalTitle;
	}

	public static Context getAppContext(MainActivity mainActivity) {
		return mainActivity.appContext;
	}

	/**
	 * Looks the tagged fragment up on every call and caches it only if it really is an
	 * IridiumMonitor; otherwise the field is null.
	 */
	public void setFragment()
	{
		// The tag is the same string that showFragment and loadFragment pass for every fragment
		// they put in content_frame.
		Fragment tagged = getFragmentManager().findFragmentByTag(getString(R.string.fragment_iridium));
		iridium_fragment = tagged instanceof IridiumMonitor ? (IridiumMonitor) tagged : null;
	}
	
	/**
	 * Reacts only to ACTION_SEARCH intents; it stores the query in the terminal fragment and
	 * reloads it. Nothing happens if the SMS fragment is current.
	 */
	private void handleSearchIntent(Intent intent) {
	    if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
	      String query = intent.getStringExtra(SearchManager.QUERY);
	      setFragment();
	      if (iridium_fragment!=null)
	      {
	    	  IridiumMonitor.setSearchQuery(iridium_fragment, query);
	    	  // Passing true makes reload read from the local database, so a search filters cached
	    	  // rows and does not query the server.
	    	  IridiumMonitor.refreshFrom(iridium_fragment, true);
	      }
	    }
	  }

	public final boolean UseRightSide = false, UseClick = true, UseSms = true, UseGeo = true;
	/**
	 * Titles indexed by fragment position. IridiumMonitor reads the same array at its own menu
	 * position to derive its title.
	 */
	private String[] menuTitles;
	private DrawerLayout drawerLayout;
	private ListView menuList;
	private ActionBarDrawerToggle drawerToggle;
	private CharSequence currentTitle;
	private LinearLayout drawerContent;
	private String[] technologies;
	/**
	 * Controls the two add menu items. showFragment sets it and then calls invalidateOptionsMenu,
	 * so onCreateOptionsMenu rebuilds the menu with the new value.
	 */
	private boolean addSimVisible = true;
	
	/**
	 * Public, so classes that start the add-SIM request can attach it as their task handler.
	 */
	public HttpTask.HttpTaskHandler newSimHandler = new NewSimResultHandler(this);

    /**
     * Static bridge that lets other classes call the private showFragment, for example from drawer
     * item clicks.
     */
    public static void showFragmentAt(MainActivity ctx, int FragmentId, int menuPos) { ctx.showFragment(FragmentId, menuPos);  }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Runs before super.onCreate and setContentView, so the layout and strings are inflated
    	// with the stored locale. The return value is ignored because this instance is not showing
    	// yet.
    	LangChange();
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

    	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.getApplication());
        String mail = pref.getString("mvs_mail", "");
        // Both titles start as the activity label. Only currentTitle follows later setTitle calls.
        this.currentTitle = this.originalTitle = this.getTitle();
        this.appContext = this;
        this.mailView = (TextView) findViewById(R.id.tvMail);
        this.mailView.setText(mail);

        menuTitles = getResources().getStringArray(R.array.arrowdrawer_array);
        technologies = getResources().getStringArray(R.array.arrowdrawer_array_m);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerContent = (LinearLayout) findViewById(R.id.drawerpan);
         
        menuList = (ListView) findViewById(R.id.left_drawer);
        
        drawerLayout.setVisibility(View.VISIBLE);
        
        // Entries built with true carry the text "-" and alternate with the three navigable
        // entries. The terminals, SMS and map entries therefore sit at list positions 1, 3 and 5.
        List<ExMenuItem> lstMenu = new ArrayList<ExMenuItem>();
        lstMenu.add(new ExMenuItem(true, "-"));
        lstMenu.add(new ExMenuItem(false, getString(R.string.terminals)));
        lstMenu.add(new ExMenuItem(true, "-"));
        lstMenu.add(new ExMenuItem(false, "SMS", R.drawable.ic_action_mail));
        lstMenu.add(new ExMenuItem(true, "-"));
        lstMenu.add(new ExMenuItem(false, getString(R.string.map), R.drawable.ic_action_map));
        
        MenuAdapter adapter = new MenuAdapter(menuList.getContext(), lstMenu.toArray(new ExMenuItem[0]),1, 1);
        
        menuList.setAdapter(adapter);
        // Position 1 is the terminals entry, which matches the menuPosition that loadFragment(0,
        // 1) marks as checked.
        menuList.setSelection(1);
        menuList.setOnItemClickListener(new MenuItemClickListener(this, null));
        
        // Turns the action bar home icon into the drawer control; its taps reach drawerToggle at
        // the top of onOptionsItemSelected.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        drawerToggle = new MainDrawerToggle(this, this, drawerLayout,
                R.drawable.ic_navigation_drawer,
                R.string.drawerOpen,
                R.string.drawerClose);
        // Registering the toggle as the drawer listener keeps its indicator in step as the drawer
        // opens and closes.
        drawerLayout.setDrawerListener(drawerToggle);
        
        // After recreation the fragment manager restores the previous fragment. Loading here would
        // replace it with a fresh terminal list.
        if (null == savedInstanceState){ 
	        loadFragment(0, 1);
        }

        // commit writes synchronously, so the -1 value is on disk before onCreate returns.
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("forcelogin", -1);
        editor.commit();
    }
    
    @Override
    protected void onRestart() {
    	super.onRestart();
    	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.getApplication());
    	// A pending refresh request is read on restart and cleared before it is acted on, so one
    	// request triggers one refresh.
    	boolean need = pref.getBoolean("force_refresh", false);
    	if (need) {
            pref.edit().putBoolean("force_refresh", false).commit();
            
		    setFragment();
		    // The refresh is skipped when the current fragment is not an IridiumMonitor; true
		    // means the refresh reads the local store.
		    if (iridium_fragment!=null)
		    	IridiumMonitor.refreshFrom(iridium_fragment, true);
		    
		    AfterRefresh();
    	}
	}
	
    @Override
    protected void onNewIntent(Intent intent) {
    	 // Replacing the stored intent means later getIntent calls, in IridiumMonitor.onCreateView
    	 // and in restartActivity, see this search intent.
    	 setIntent(intent);
    	 handleSearchIntent(intent);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	getMenuInflater().inflate(R.menu.main_global, menu);
        // findItem returns null for an id missing from the inflated menu. The catch lets menu
        // creation continue in that case.
        try {
        	MenuItem item = menu.findItem(R.id.action_add);
            item.setVisible(this.addSimVisible);
            menu.findItem(R.id.action_add_imei).setVisible(this.addSimVisible);
        }
        catch (Exception e)
        {
    	}
        searchItem = menu.findItem(R.id.action_search);
        
        return super.onCreateOptionsMenu(menu);
    }
 
    @Override 
    public boolean onPrepareOptionsMenu(Menu menu) { 
        return super.onPrepareOptionsMenu(menu); 
    } 
 
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called after the saved state is restored, so the drawer indicator matches the drawer's
        // restored open or closed state.
        drawerToggle.syncState();
    }
 
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the toggle can refresh its indicator after a configuration change.
        drawerToggle.onConfigurationChanged(newConfig);
    }
    
    /**
     * Reuses the current intent, so a pending search action is delivered again to the new
     * instance.
     */
    public void restartActivity() {
    	Intent intent = getIntent();
    	finish();
    	startActivity(intent);
    }
 
    @Override
    public void onResume() 
    {
        super.onResume();
        
        // LangChange returns true when the stored language differs from the resources' locale; the
        // restart re-inflates every view with the updated resources. The new instance applies the
        // locale in onCreate first, so its own onResume normally finds no difference and does not
        // restart again.
        if (LangChange())
        	restartActivity();
    }
    
    /**
     * Builds a Locale from the stored "lang" value and compares its string form with the current
     * configuration locale. Only on a difference does it set the JVM default, push a configuration
     * carrying that locale into the base context's resources, and return true. For example, with
     * "de" stored and "en_US" current the strings differ, so the resources switch and the method
     * returns true.
     */
    public boolean LangChange() {
    	boolean res=false;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.getApplication());
        String lang_code = pref.getString("lang", "");
    	Locale locale = new Locale(lang_code);
        
    	if (!locale.toString().equals(getResources().getConfiguration().locale.toString())) {
	    	Locale.setDefault(locale);
			Configuration config = new Configuration();
	    	config.locale = locale;
	    	getBaseContext().getResources().updateConfiguration(config,
	    			getBaseContext().getResources().getDisplayMetrics());
	    	res=true;
    	}
    	return res;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Runs before the switch so a tap on the home icon opens or closes the drawer rather than
    	// falling through to the cases below.
    	if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
    	
		switch (item.getItemId()) {
			case R.id.action_general_settings:
				Intent intent = new Intent(getApplicationContext(), PrefsActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				return true;
				
			case R.id.action_search:
				onSearchRequested();
		        return true;
			
			case R.id.action_add:
				// Puts the terminal list into its loading state while the dialog is open.
				showProgress(true);
				this.showAddSimDialog();
				return true;

			case R.id.action_add_imei:
				showProgress(true);
				this.showAddImeiDialog();
				return true;

			// Logout wipes the preferences except the mail and a language taken from the system
			// locale, resets the resource locale, deletes three cached tables, and returns to the
			// login screen.
			case R.id.action_logout:
				
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.getApplication());
				
				final SharedPreferences.Editor editor = pref.edit();
				// SharedPreferences.Editor applies clear before the puts at commit time, whatever
				// the call order, so the mail and language written below survive. The getString
				// call still reads the old value, because nothing has been committed yet.
				editor.clear();
				
				// Resources.getSystem gives the device configuration, not the overridden app
				// configuration, so the language falls back to the system one.
				Locale locale = getResources().getSystem().getConfiguration().locale;
				editor.putString("mvs_mail", pref.getString("mvs_mail", ""));
				editor.putString("lang", locale.getLanguage());
				editor.commit();
				
				Configuration configuration = getBaseContext().getResources().getConfiguration();
				configuration.locale = locale;
				getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());        
				Locale.setDefault(locale);
				
				DbConnectorJsons connector = new DbConnectorJsons(this.getBaseContext());
				connector.Delete("simcards");
				connector.Delete("type_refills");
				connector.Delete("type_calls");
				connector.close();
				
		    	((MvsApp)this.getApplication()).FirstStart = true;
				Intent loginIntent = new Intent(this.getApplicationContext(), LoginActivity.class);
		    	loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	startActivity(loginIntent);
		    	this.finish();
				return true;
				
			case R.id.action_about:
		        AlertDialog.Builder builder = new AlertDialog.Builder(this);
		        // Shown if the package lookup throws.
		        String version = "Cannot obtain version";
		        try {
		        	PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
		        	version = pi.versionName;
		        } catch (PackageManager.NameNotFoundException e) {
		            e.printStackTrace();
		        }
		        builder.setMessage("App version: " + version);
		                
		        builder.setPositiveButton(R.string.ok, new MainDialogDismissListener(this));
	
		        AlertDialog dialog = builder.create();
		        dialog.show();
	        
		        // The message view exists only after show(), which is why it is looked up here; a
		        // missing view is skipped.
		        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
		        if (textView != null) textView.setGravity(Gravity.CENTER);
		        
				return true;
				
			default:
				return super.onOptionsItemSelected(item);
		}
	}
    
    /**
     * Refreshes the fragment cache and forwards to it. setLoadingFrom calls into the fragment
     * directly, so callers are expected to run only while the terminal list is current.
     */
    public void showProgress(boolean isprogress)
    {
    	this.setFragment();
		IridiumMonitor.setLoadingFrom(iridium_fragment, isprogress);
    }

	/**
	 * Builds a dialog with numeric MSISDN and ICCID fields. Passing null for Ok gives that button
	 * no click handler of its own; the show listener receives the dialog and both fields once it
	 * is displayed.
	 */
	private void showAddSimDialog() {
		 	android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(this);
	        alert.setTitle(getString(R.string.add_sim_sms));       

		    TextView msisdnLabel = new TextView(this.appContext);
		    msisdnLabel.setText("MSISDN");
		    EditText msisdnField = new EditText(this);
		    
	        TextView iccidLabel = new TextView(this.appContext);
	        iccidLabel.setText("ICCID");
	        EditText iccidField = new EditText(this);
	        iccidField.setHint(R.string.add_sim_prompt);
	        iccidField.setInputType(InputType.TYPE_CLASS_NUMBER);

		    msisdnField.setHint("MSISDN");
		    
		    msisdnField.setInputType(InputType.TYPE_CLASS_NUMBER);
		    
	        LinearLayout lay = new LinearLayout(this);
	        lay.setOrientation(LinearLayout.VERTICAL);
	        lay.addView(msisdnLabel);
	        lay.addView(msisdnField);
	        lay.addView(iccidLabel);
	        lay.addView(iccidField);
	        
	        alert.setView(lay);
	        // With setCancelable(false), back presses and outside touches do not close the dialog,
	        // so only its buttons do.
	        alert.setCancelable(false);
	        alert.setPositiveButton("Ok", null);

	        alert.setNegativeButton("Cancel", new MainCancelProgressListener(this));
	        final android.app.AlertDialog dialog = alert.create();	        
	        dialog.setOnShowListener(new NewSimDialogShowListener(this, dialog, iccidField, msisdnField));
	        // Set back to this activity just before showing, because the SIM error dialogs are
	        // built on appContext.
	        appContext = this;
	        dialog.show();
	    }
	
	/**
	 * Same pattern as showAddSimDialog, with a single numeric IMEI field and its own show and
	 * cancel listeners.
	 */
	private void showAddImeiDialog() {
		 	android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(this);
	        alert.setTitle(getString(R.string.add_sim_imei));       

		    TextView imeiLabel = new TextView(this.appContext);
		    imeiLabel.setText("Imei");
		    EditText imeiField = new EditText(this);

		    imeiField.setHint("Imei");
		    
		    imeiField.setInputType(InputType.TYPE_CLASS_NUMBER);
		    
	        LinearLayout lay = new LinearLayout(this);
	        lay.setOrientation(LinearLayout.VERTICAL);
	        lay.addView(imeiLabel);
	        lay.addView(imeiField);
	        
	        alert.setView(lay);
	        alert.setCancelable(false);
	        alert.setPositiveButton("Ok", null);

	        alert.setNegativeButton("Cancel", new ProgressCancelListener(this));
	        final android.app.AlertDialog dialog = alert.create();	        
	        dialog.setOnShowListener(new DialogShowListener(this, dialog, imeiField));
	        appContext = this;
	        dialog.show();
	    }

    
    /**
     * Maps three known server codes to string resources, shows them in an OK dialog and returns
     * true. For example, "NOPREPAY" shows R.string.notprepay. Any other code returns false without
     * showing anything, leaving the message to the caller.
     */
    public boolean ProcessSimError(String msgId)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.appContext);
		String errMsg = "";
		if (msgId.equals("NOSIM"))
			errMsg = getString(R.string.nosim);
		else if (msgId.equals("NOPREPAY"))
			errMsg = getString(R.string.notprepay);
		else if (msgId.equals("INVALIDSTATUS"))
			errMsg = getString(R.string.wrongstatus);
		else
			return false;
		
		builder.setMessage(errMsg);
        builder.setPositiveButton(R.string.ok, new MainEmptyDialogListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
        return true;
    }
    
    /**
     * Shows the fixed password-change failure message with a single OK button.
     */
    public void ChangePassError()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.appContext);		
		builder.setMessage(getString(R.string.changepassfail));
        builder.setPositiveButton(R.string.ok, new MainDialogClickListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    
    /**
     * Hook called by onRestart after a forced refresh; its body is empty.
     */
    public void AfterRefresh()
    {
    	
    }

    /**
     * Swaps fragments in the main content view
     */
    private void showFragment(int position, int menuPosition) {
    	// Position 0 builds a terminal list with menu argument 0, and position 1 builds the SMS
    	// fragment. Position 2 starts the map activity and returns early, so the drawer, the
    	// checked row and the menu are left as they are.
    	Fragment fragment  = null;
    	if (position == 0) {	
			addSimVisible = true;
	        fragment = new IridiumMonitor();
	        Bundle args = new Bundle();
	        args.putInt(IridiumMonitor.ARG_MENU_POSITION, 0);
	        fragment.setArguments(args);
	        setTitle(menuTitles[position]);
    	}
    	else if (position==1) {
			fragment = new SendSimFragment();
			setTitle("SMS");
			addSimVisible = false;
        }
    	else if (position==2) {
    		Intent intent = new Intent(this.getApplicationContext(), BigMapPane.class);   		
    		intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
    		startActivity(intent); 
    		addSimVisible = false;
            return;
        }

		// Re-runs onCreateOptionsMenu, so the add items follow the addSimVisible value set above.
		invalidateOptionsMenu();
		
    	// Both fragment types share this tag, so setFragment finds whichever is current and checks
    	// its type.
    	getFragmentManager().beginTransaction()
        	.replace(R.id.content_frame, fragment, getString(R.string.fragment_iridium))
        	.commit();
         
        // Highlight the selected item and close the drawer
        this.menuList.setItemChecked(menuPosition, true);
        drawerLayout.closeDrawer(drawerContent);    	
    }
    
    /**
     * Always places a terminal list. The position is used both as its menu argument and as the
     * title index: onCreate's (0, 1) stores argument 0, sets title menuTitles[0] and checks row 1.
     * Unlike showFragment, it leaves addSimVisible and the options menu untouched.
     */
    private void loadFragment(int position, int menuPosition) {
    	Fragment fragment = new IridiumMonitor();
        Bundle args = new Bundle();
        args.putInt(IridiumMonitor.ARG_MENU_POSITION, position);
        fragment.setArguments(args);
        
        getFragmentManager().beginTransaction()
        	.replace(R.id.content_frame, fragment, getString(R.string.fragment_iridium))
        	.commit();
         
        // Highlight the selected item, update the title, and close the drawer
        this.menuList.setItemChecked(menuPosition, true);
        setTitle(menuTitles[position]);
        drawerLayout.closeDrawer(drawerContent);    	
    }
    
    @Override
    public void setTitle(CharSequence title) {
        // Records the title for getCurrentTitle and shows it on the action bar; super.setTitle is
        // not called, so the activity's own title is not updated here.
        currentTitle = title;
        getActionBar().setTitle(currentTitle);
    }

	/**
	 * Terminal list fragment: it loads terminals from the server or the local store, filters them
	 * by technology and search query, caches server results, and offers alias and per-SIM server
	 * requests from a context menu.
	 */
	public static class IridiumMonitor extends Fragment {
	    public static final String ARG_MENU_POSITION = "arg__m__p";
	    /**
	     * Read from arrowdrawer_array_m at the menu position. An empty value makes FillData keep
	     * terminals of every technology.
	     */
	    public String Technology;
	    private View emptyState, searchBar;
	    public ListView view;
	    public LinearLayout loadingView;
	    public ProgressBar mProgress;
	    public float FirstPos = -1, CurrentPos = -1;
	    public boolean IsTryRefresh = true;
	    public int LastState=0;
	    /**
	     * Copied from the action bar in onCreateView and put back on it after each FillData.
	     */
	    public CharSequence title = "";
	    /**
	     * Refreshing is true from the start of a network reload until FillData runs, and hides the
	     * search and refresh items. Moving sets SearchVisible in onCreateOptionsMenu.
	     */
	    public boolean Refreshing = false, Moving = false;
	    private TextView emptyText, searchLabel;
	    private LinearLayout listContainer;
	    private ImageButton searchButton;
	    /**
	     * An empty query means no filtering. A non-empty query shows the search bar and the "no
	     * match" dialog in FillData.
	     */
	    private String searchQuery = "";
	    public boolean SearchVisible = true;
	    private TextView lastRefreshText;
	    public boolean ShowSearchWithPrev = false;
	    private int selectedPosition = -1;


	    /**
	     * Used by the group_refresh context action; refreshHandler receives the results of network
	     * reloads.
	     */
	    HttpTask.HttpTaskHandler deleteHandler = new IridiumDeleteResultHandler(this);

	    HttpTask.HttpTaskHandler refreshHandler = new TerminalsRefreshHandler(this);

	    // Accessors used by the activity, the listener and the handler classes
	    public static String getSearchQuery(IridiumMonitor monitor) {
	        return monitor.searchQuery;
	    }

	    /**
	     * Returns the query it was given.
	     */
	    public static String setSearchQuery(IridiumMonitor monitor, String query) {
	        monitor.searchQuery = query;
	        return query;
	    }

	    public static void openSimDetailsFrom(IridiumMonitor monitor, JsonTerminal item) {
	        monitor.openSimDetails(item);
	    }

	    public static void refreshFrom(IridiumMonitor monitor, boolean offlineUsed) {
	        monitor.reload(offlineUsed);
	    }

	    public static TextView getLastRefreshText(IridiumMonitor monitor) {
	        return monitor.lastRefreshText;
	    }

	    public static void setLoadingFrom(IridiumMonitor monitor, boolean loading) {
	        monitor.setLoading(loading);
	    }

	    /**
	     * Reads the application-wide flag that logout sets and FillData clears.
	     */
	    private boolean isFirstStart() {
	        MvsApp app = (MvsApp)getActivity().getApplication();
	        return app.FirstStart;
	    }

	    /**
	     * Offline forces the local path: cached rows are read with the query and Technology as
	     * filters. Otherwise a network request is signed with the stored credentials, and its
	     * result reaches refreshHandler. A locally read empty result with no query shows the empty
	     * text instead of filling the list.
	     */
	    private void reload(boolean offlineUsed) {
	        if (!((MainActivity) this.getActivity()).isOnline())
	        {
	            Toast.makeText(getActivity().getBaseContext(), "No connection", Toast.LENGTH_SHORT).show();
	            offlineUsed = true;
	        }

	        // Hidden first so an earlier empty state does not linger over new data.
	        emptyText.setVisibility(View.GONE);
	        if (offlineUsed)
	        {
	            DbConnectorJsons connector = new DbConnectorJsons(view.getContext());
	            List<JsonTerminal> terms = connector.GetJsonTerminals(this.searchQuery, Technology);
	            connector.close();
	            // With a query and no matches, FillData is still called, so it can show the "no
	            // match" dialog.
	            if (terms.size() == 0 && this.searchQuery.isEmpty())
	                emptyText.setVisibility(View.VISIBLE);
	            else
	                FillData(view, terms);
	        }

	        if (!offlineUsed) {

	            HttpTask task = new HttpTask();

	            String mvs_mail = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplication()).getString("mvs_mail", "");
	            String mvs_pass = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplication()).getString("mvs_password", "");
	            GetTerminalParams params = new GetTerminalParams();

	            // On first start the request carries no Technology; FillData still filters the
	            // returned rows by Technology.
	            if (!isFirstStart())
	                params.Technology = Technology;

	            Authentication a = new Authentication();
	            a.Password = mvs_pass;
	            a.User = mvs_mail;
	            task.taskHandler = refreshHandler;
	            // Set before setLoading, whose invalidateOptionsMenu then hides the search and
	            // refresh items.
	            Refreshing = true;
	            setLoading(true);
	            task.execute(a, params);
	        }

	    }

	    /**
	     * Shows the rows without rewriting the local cache.
	     */
	    public void FillData(ListView view, List<JsonTerminal> terms) {
	        FillData(view, terms, false);
	    }

	    /**
	     * No rows with an active query shows only a dialog and changes nothing else. Otherwise it
	     * keeps rows whose Technology is non-empty and equal to the filter, or any non-empty one
	     * when the filter is empty. With filter "X" and rows "X", "Y" and "", only "X" is kept;
	     * with an empty filter "X" and "Y" are kept. When toSaveDb is true, the cached rows in
	     * that scope are replaced by the kept ones.
	     */
	    public void FillData(ListView view, List<JsonTerminal> terms, boolean toSaveDb) {
	        if ((terms == null || terms.size() == 0) && !this.searchQuery.isEmpty())
	        {
	            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	            StringBuilder sb = new StringBuilder();
	            sb.append(getString(R.string.search_msg)).append(this.searchQuery);
	            builder.setMessage(sb.toString());
	            builder.setPositiveButton(R.string.ok, new IridiumResetDialogListener(this));
	            builder.create().show();
	        }
	        else
	        {
	            if (terms != null)
	            {
	                DbConnectorJsons connector = new DbConnectorJsons(view.getContext());
	                if (toSaveDb)
	                {
	                    // The delete scope matches the filter, so cached rows of other
	                    // technologies survive a filtered refresh.
	                    if (this.Technology.isEmpty())
	                        connector.Delete("simcards");
	                    else
	                        connector.Delete("simcards", this.Technology);
	                }

	                List<JsonTerminal> keptTerms = new ArrayList<JsonTerminal>();
	                for(JsonTerminal jt : terms) {
	                    if (jt.Technology != null && !jt.Technology.isEmpty()
	                            && (jt.Technology.equals(this.Technology) || this.Technology.isEmpty())) {
	                        keptTerms.add(jt);
	                        if (toSaveDb)
	                            connector.InsertJson("simcards", (new GsonBuilder()).create().toJson(jt), jt.Technology, jt.Number, -1L);
	                    }
	                }
	                SimCardsAdapter adapter = new SimCardsAdapter(view.getContext(), keptTerms.toArray(new JsonTerminal[0]));
	                view.setAdapter(adapter);
	                connector.close();
	            }

	            // Both conditions mean a non-empty query, so the search bar and empty-state area
	            // appear only while a search is active.
	            setListVisible(!this.searchQuery.isEmpty() && this.searchQuery.length() > 0);
	            setLoading(false);
	            Refreshing = false;
	            this.getActivity().getActionBar().setTitle(this.title);
	            if (!this.searchQuery.isEmpty())
	            {
	                // Marks that a search is being shown and rebuilds the menu so the change takes
	                // effect.
	                ShowSearchWithPrev = true;
	                this.getActivity().invalidateOptionsMenu();
	            }

	            //Saving first start
	            ((MvsApp)this.getActivity().getApplication()).FirstStart = false;

	        }
	    }

	    /**
	     * Shows or hides the list container and the empty-state view together. The label reads the
	     * search string followed by the query in quotes, for example ": \"123\"" after it.
	     */
	    private void setListVisible(boolean need)
	    {
	        listContainer.setVisibility(need ? View.VISIBLE : View.GONE);
	        emptyState.setVisibility(need ? View.VISIBLE : View.GONE);
	        // getActivity is null once the fragment is detached; the label update is then skipped.
	        if (this.getActivity() != null)
	            searchLabel.setText(this.getActivity().getString(R.string.search) + ": \"" + this.searchQuery + "\"");
	    }

	    @Override
	    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	        inflater.inflate(R.menu.iridiumfragment, menu);
	        MenuItem item = menu.findItem(R.id.action_search);
	        item.setVisible(!this.Refreshing);
	        item = menu.findItem(R.id.action_refresh);
	        item.setVisible(!this.Refreshing);
	        this.SearchVisible = !this.Moving;
	        super.onCreateOptionsMenu(menu, inflater);
	    }

	    @Override
	    public boolean onOptionsItemSelected(MenuItem item)
	    {
	        switch (item.getItemId()) {

	            case R.id.action_refresh:
	                // false asks for a network reload; reload still falls back to the local store
	                // when isOnline reports no connection.
	                reload(false);
	                return true;

	        }
	        return super.onOptionsItemSelected(item);
	    }

	    @Override
	    public void onResume()
	    {
	        super.onResume();

	        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.getActivity().getApplication());
	        // Re-reads the stored last-refresh text on each resume, so a value saved while away is
	        // shown.
	        String refresh = pref.getString("lastRefreshMain", "");
	        if (refresh.length()>0) {
	            lastRefreshText.setText(this.getActivity().getString(R.string.last_refresh) + ": " + refresh);
	        }
	        else
	            lastRefreshText.setText("");


	    }

	    /**
	     * Opens the SIM details screen, passing the terminal's Number under the "number" key.
	     */
	    private void openSimDetails(JsonTerminal item)
	    {
	        Intent intent = new Intent(this.getActivity().getApplicationContext(), SimDetails.class);
	        intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
	        Bundle b = new Bundle();
	        b.putString("number", item.Number);
	        intent.putExtras(b);
	        startActivity(intent);
	    }

	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        View rootView = inflater.inflate( R.layout.fragment_iridium, container, false);
	        // A fragment that is not added or is detached has no activity to read from, so the
	        // bare view is returned.
	        if (!this.isAdded() || this.isDetached()) {
	            return rootView;
	        }
	        setHasOptionsMenu(true);
	        Intent intent = this.getActivity().getIntent();

	        // A search that launched the activity becomes the initial query.
	        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
	            this.searchQuery = intent.getStringExtra(SearchManager.QUERY);
	        }

	        this.selectedPosition = getArguments().getInt(ARG_MENU_POSITION);
	        // Title and Technology come from two arrays at the same index, so both arrays need an
	        // entry at selectedPosition.
	        String title = getResources().getStringArray(R.array.arrowdrawer_array)[this.selectedPosition];
	        this.getActivity().setTitle(title);
	        // Read back from the action bar so title holds exactly what is displayed.
	        this.title = this.getActivity().getActionBar().getTitle();
	        this.Technology = getResources().getStringArray(R.array.arrowdrawer_array_m)[this.selectedPosition];
	        this.searchBar = rootView.findViewById(R.id.searchBar);

	        this.view = (ListView) rootView.findViewById( R.id.listView );
	        this.view.setOnItemClickListener( new TerminalItemClickListener(this) );
	        this.loadingView = ( LinearLayout ) rootView.findViewById( R.id.login_status );
	        this.mProgress = ( ProgressBar ) rootView.findViewById( R.id.pbHeaderProgress );
	        this.emptyText = (TextView) rootView.findViewById(R.id.tvEmpty);
	        this.listContainer = (LinearLayout) rootView.findViewById(R.id.listContainer);
	        this.searchLabel = (TextView) rootView.findViewById(R.id.tvSearch);
	        this.searchButton = (ImageButton) rootView.findViewById(R.id.ivSearch);
	        this.emptyState = rootView.findViewById(R.id.emptyState);
	        this.lastRefreshText = (TextView) rootView.findViewById(R.id.tvLastSymsUpdate);

	        searchButton.setOnClickListener(new IridiumRefreshClickListener(this));


	        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.getActivity().getApplication());
	        String refresh = pref.getString("lastRefreshMain", "");
	        if (refresh.length()>0) {
	            lastRefreshText.setText(this.getActivity().getString(R.string.last_refresh) + ": " + refresh);
	        }
	        else
	            lastRefreshText.setText("");

	        boolean isFirstAppLoad = pref.getBoolean("firstappload", true);
	        // Sets the non-loading layout first; a network reload switches loading back on.
	        setLoading(false);

	        // The key is missing on the first load, so that load goes to the network; every later
	        // creation reads the local store.
	        reload(!isFirstAppLoad);

	        // Cleared only after reload has started, so that first reload still saw true.
	        pref.edit().putBoolean("firstappload", false).commit();

	        this.view.setOnScrollListener(new RefreshScrollListener(this));

	        registerForContextMenu( this.view );
	        return rootView;
	    }

	    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	    private void setLoading(final boolean loading) {
	        // The search bar and list are disabled while loading, and the menu is rebuilt so its
	        // items can follow Refreshing.
	        searchBar.setEnabled(!loading);
	        view.setEnabled(!loading);
	        getActivity().invalidateOptionsMenu();

	        // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
	        // for very easy animations. If available, use these APIs to fade-in
	        // the progress spinner.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
	            int shortAnimTime = getResources().getInteger(
	                    android.R.integer.config_shortAnimTime);

	            // The loading view is made visible before its fade so the change can be seen; the
	            // listener receives the loading flag.
	            loadingView.setVisibility(View.VISIBLE);
	            loadingView.animate().setDuration(shortAnimTime)
	                    .alpha(loading ? 1 : 0)
	                    .setListener(new LoadingViewAnimatorListener(this, loading));

	            view.setVisibility(View.VISIBLE);
	            // The list dims to 0.1 alpha while loading and returns to full opacity afterwards.
	            view.animate().setDuration(shortAnimTime)
	                    .alpha(loading ? 0.1f : 1);

	            loadingView.animate().setDuration(shortAnimTime)
	                    .alpha(loading ? 0.9f : 0);

	        } else {
	            // The ViewPropertyAnimator APIs are not available, so simply show
	            // and hide the relevant UI components.
	            loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
	            // On older platforms, the spinner and the list swap visibility instead of fading.
	            view.setVisibility(loading ? View.GONE : View.VISIBLE);
	        }


	    }

	    @Override
	    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	        super.onCreateContextMenu(menu, v, menuInfo);
	        MenuInflater inflater = getActivity().getMenuInflater();
	        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
	        JsonTerminal item = (JsonTerminal) this.view.getItemAtPosition(info.position);
	        DbConnectorJsons connector = new DbConnectorJsons(this.getActivity());
	        if (connector.GetAlias(item.ICCID).equals(item.ICCID))
	            inflater.inflate(R.menu.context_menu, menu);
	        else
	            inflater.inflate(R.menu.context_menu_with_delete, menu);
	        connector.close();
	    }

	    @Override
	    public boolean onContextItemSelected(MenuItem item){
	        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	        JsonTerminal itm = (JsonTerminal)this.view.getItemAtPosition(menuInfo.position);
	        switch (item.getItemId())
	        {
	            case R.id.action_alias:
	                CreateAlias(itm.ICCID);
	                return true;

	            case R.id.group_refresh:
	                try
	                {
	                    HttpTask task = new HttpTask();

	                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.getActivity().getApplication());
	                    String mvs_mail = pref.getString("mvs_mail", "");
	                    String pass = pref.getString("mvs_password", "");

	                    DelSimParams params = new DelSimParams();
	                    Authentication a = new Authentication();
	                    a.Password = pass;
	                    a.User = mvs_mail;
	                    params.Iccid = itm.ICCID.equals("") ? itm.Number : itm.ICCID;
	                    task.taskHandler = deleteHandler;
	                    setLoading(true);
	                    task.execute(a, params);
	                }
	                catch (Exception e)
	                {
	                    // Any failure while building or starting the request is logged, and the
	                    // item still counts as handled.
	                    Log.e("MVS", "Can't add number", e);
	                }
	                return true;
	        }
	        return super.onContextItemSelected(item);

	    }

	    /**
	     * Prefills the field only when a distinct alias exists. Ok passes the ICCID and the field
	     * to AliasCreateDialogListener, which gets the entered text.
	     */
	    public void CreateAlias(String iccid) {
	        AlertDialog.Builder alert = new AlertDialog.Builder(this.getActivity());
	        alert.setTitle(this.getActivity().getString(R.string.sim_alias_alert));

	        TextView textView = new TextView(this.getActivity());
	        textView.setText(this.getActivity().getString(R.string.sim_alias_alert));
	        EditText edit = new EditText(this.getActivity());
	        DbConnectorJsons connector = new DbConnectorJsons(this.getActivity());
	        if (!iccid.equals(connector.GetAlias(iccid)))
	            edit.setText(connector.GetAlias(iccid));
	        connector.close();
	        edit.setInputType(InputType.TYPE_CLASS_TEXT);

	        LinearLayout lay = new LinearLayout(this.getActivity());
	        lay.setOrientation(LinearLayout.VERTICAL);
	        lay.addView(edit);

	        alert.setView(lay);
	        alert.setPositiveButton("Ok", new AliasCreateDialogListener(this, iccid, edit));

	        alert.setNegativeButton("Cancel", new DialogCancelListener(this));
	        alert.show();
	    }
	}


	/**
	 * Lists SMS numbers from the local store and opens the send screen, with or without a number,
	 * through its static launchers.
	 */
	public static class SendSimFragment extends Fragment {

	    private Button sendButton;
	    private ListView numberList;

	    @Override
	    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	        super.onCreateOptionsMenu(menu, inflater);
	    }

	    @Override
	    public boolean onOptionsItemSelected(MenuItem item)
	    {
	        switch (item.getItemId()) {

	            case R.id.action_refresh:
	                // Consumed with no action, so a refresh tap does nothing on this screen.
	                return true;

	        }
	        return super.onOptionsItemSelected(item);
	    }

	    @Override
	    public void onResume()
	    {
	        // The adapter is rebuilt from the store on each resume, so numbers added while away
	        // appear. The row click listener is attached here, not in onCreateView.
	        super.onResume();

	        DbConnectorJsons connector = new DbConnectorJsons(this.getActivity());
	        List<JsonMessage> messages = connector.GetSmsNumbers();
	        SmsNumbersAdapter adapter = new SmsNumbersAdapter(this.getActivity(), messages.toArray(new JsonMessage[0]));
	        numberList.setAdapter(adapter);
	        numberList.setOnItemClickListener(new SmsNumberClickListener(this, adapter));
	    }

	    /**
	     * Opens the send screen without a preset number.
	     */
	    private void openSendSms()
	    {
	        Intent intent = new Intent(this.getActivity().getApplicationContext(), SendSmsActivity.class);
	        intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
	        startActivity(intent);
	    }


	    /**
	     * Passes the number under the "number" key.
	     */
	    private void openSendSmsTo(String number)
	    {
	        Intent intent = new Intent(this.getActivity().getApplicationContext(), SendSmsActivity.class);
	        intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
	        Bundle b = new Bundle();
	        b.putString("number", number);
	        intent.putExtras(b);
	        startActivity(intent);
	    }

	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        // Builds the initial list and wires the send button; onResume later replaces this
	        // adapter.
	        View rootView = inflater.inflate(R.layout.fragment_send_sms, container, false);
	        if (!this.isAdded() || this.isDetached())
	            return rootView;
	        setHasOptionsMenu(true);
	        this.sendButton = (Button) rootView.findViewById(R.id.btSend);

	        sendButton.setOnClickListener(new SendSimClickListener(this));
	        DbConnectorJsons connector = new DbConnectorJsons(this.getActivity());
	        List<JsonMessage> messages = connector.GetSmsNumbers();

	        this.numberList = (ListView) rootView.findViewById(R.id.messageList);
	        SmsNumbersAdapter adapter = new SmsNumbersAdapter(this.getActivity(), messages.toArray(new JsonMessage[0]));
	        this.numberList.setAdapter(adapter);
	        return rootView;
	    }

	    // Accessors used by the listener classes
	    public static void launchSendSms(SendSimFragment f){f.openSendSms();}
	    public static void launchSendSmsTo(SendSimFragment f, String number){f.openSendSmsTo(number);}
	}
}
