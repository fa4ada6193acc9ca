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
import unnamed.ChangePasswordDialogShowListener;
import unnamed.ProgressCancelListener;
import unnamed.DialogShowListener;
import unnamed.RegisterResultHandler;
import unnamed.MenuItemClickListener;

/**
 * Host activity: navigation drawer, global options menu and one content frame. Both IridiumMonitor
 * and SendSimFragment are committed to that frame under the same R.string.fragment_iridium tag, so
 * a lookup by that tag returns whichever of them is showing.
 */
public class MainActivity extends Activity {
	private MenuItem searchItem;
	private Context appContext;
	private TextView mailView;
	private CharSequence originalTitle;
	public MainActivity$IridiumMonitor iridium_fragment;

	/**
	 * Built with the activity itself, so the handler holds a reference to this instance.
	 */
	HttpTask$HttpTaskHandler secondaryHandler = new ChangePasswordTaskHandler(this);


	/**
	 * Returns true while the network is still connecting, not only once it is connected. Returns
	 * false when there is no active network.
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
	 * Caches the tagged fragment only if it really is an IridiumMonitor; otherwise the field stays
	 * null. A reference that is already cached is kept and never looked up again here.
	 */
	public void setFragment()
	{
		if (iridium_fragment==null)
		{
			String iridiumTitle = getString(R.string.fragment_iridium);
			if (getFragmentManager().findFragmentByTag(iridiumTitle)!= null &&
	        		getFragmentManager().findFragmentByTag(iridiumTitle) instanceof MainActivity$IridiumMonitor)
	        		iridium_fragment = (MainActivity$IridiumMonitor) getFragmentManager().findFragmentByTag(iridiumTitle);
		}
	}
	
	/**
	 * Only ACTION_SEARCH is handled. The query is stored on the fragment, and the refresh passes
	 * true, so searching filters the local database rather than calling the server.
	 */
	private void handleSearchIntent(Intent intent) {
	    if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
	      String query = intent.getStringExtra(SearchManager.QUERY);
	      String iridiumTitle = getString(R.string.fragment_iridium);
	      iridium_fragment = (MainActivity$IridiumMonitor)getFragmentManager().findFragmentByTag(iridiumTitle);
	      if (iridium_fragment!=null)
	      {
	    	  MainActivity$IridiumMonitor.setSearchQuery(iridium_fragment, query);
	    	  MainActivity$IridiumMonitor.refreshFrom(iridium_fragment, true);
	      }
	    }
	  }

	public final boolean UseRightSide = false, UseClick = true, UseSms = true, UseGeo = true;
	private String[] menuTitles;
	private DrawerLayout drawerLayout;
	private ListView menuList;
	private ActionBarDrawerToggle drawerToggle;
	private CharSequence currentTitle;
	private LinearLayout drawerContent;
	private String[] technologies;
	/**
	 * Read by onCreateOptionsMenu. showFragment sets it before invalidateOptionsMenu so the
	 * rebuilt menu sees the new value.
	 */
	private boolean addSimVisible = true;
	
	public HttpTask$HttpTaskHandler primaryHandler = new RegisterResultHandler(this);

    public static void showFragmentAt(MainActivity ctx, int FragmentId, int menuPos) { ctx.showFragment(FragmentId, menuPos);  }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Runs before super.onCreate and setContentView so that layout inflation and getString use
    	// the stored language.
    	LangChange();
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

    	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.getApplication());
        String mail = pref.getString("mvs_mail", "");
        // setTitle is overridden below and does not call super, so getTitle keeps returning this
        // starting title.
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
        
        // Entries alternate between separators (flag true, "-") and real items, so real items sit
        // at positions 1, 3 and 5. This is why setSelection and loadFragment use 1 for the first
        // item.
        List<ExMenuItem> lstMenu = new ArrayList<ExMenuItem>();
        lstMenu.add(new ExMenuItem(true, "-"));
        lstMenu.add(new ExMenuItem(false, getString(2131165220)));
        lstMenu.add(new ExMenuItem(true, "-"));
        lstMenu.add(new ExMenuItem(false, "SMS", R.drawable.ic_action_mail));
        lstMenu.add(new ExMenuItem(true, "-"));
        lstMenu.add(new ExMenuItem(false, getString(R.string.map), R.drawable.ic_action_map));
        
        MenuAdapter adapter = new MenuAdapter(menuList.getContext(), lstMenu.toArray(new ExMenuItem[0]),1, 1);
        
        menuList.setAdapter(adapter);
        menuList.setSelection(1);
        menuList.setOnItemClickListener(new MenuItemClickListener(this, null));
        
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        drawerToggle = new MainDrawerToggle(this, this, drawerLayout,
                R.drawable.ic_navigation_drawer,
                R.string.drawerOpen,
                R.string.drawerClose);
        drawerLayout.setDrawerListener(drawerToggle);
        
        // Runs only on first creation. On recreation the FragmentManager restores the committed
        // fragment, and replacing it would discard its restored state.
        if (null == savedInstanceState){ 
	        loadFragment(0, 1);
        }

        // Written on every creation, including recreation after a configuration change.
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("forcelogin", -1);
        editor.commit();
    }
    
    @Override
    protected void onRestart() {
    	super.onRestart();
    	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.getApplication());
    	// The flag is consumed once: it is cleared before the refresh, so one request causes one
    	// refresh. The refresh reads only the local database.
    	boolean need = pref.getBoolean("force_refresh", false);
    	if (need) {
            pref.edit().putBoolean("force_refresh", false).commit();
            
		    String iridiumTitle = getString(R.string.fragment_iridium);
			iridium_fragment = (MainActivity$IridiumMonitor)getFragmentManager().findFragmentByTag(iridiumTitle);
		    if (iridium_fragment!=null)
		    	MainActivity$IridiumMonitor.refreshFrom(iridium_fragment, true);
		    
		    AfterRefresh();
    	}
	}
	
    @Override
    protected void onNewIntent(Intent intent) {
    	 // setIntent is needed so that fragments created later see this search through
    	 // getIntent(), as IridiumMonitor.onCreateView does.
    	 setIntent(intent);
    	 handleSearchIntent(intent);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	getMenuInflater().inflate(R.menu.main_global, menu);
        // findItem returns null if the menu has no action_add entry. The catch swallows the
        // resulting exception so that the rest of the menu is still built.
        try {
        	MenuItem item = menu.findItem(R.id.action_add);
            item.setVisible(this.addSimVisible);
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
        // Called after state restore so that the drawer indicator matches the restored open or
        // closed state.
        drawerToggle.syncState();
    }
 
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }
    
    public void restartActivity() { }
 
    @Override
    public void onResume() 
    {
        super.onResume();
        
        if (LangChange())
        	restartActivity();
    }
    
    /**
     * Compares full locale strings. For example, a stored "ru" against a current "en_US" differs,
     * so it is applied. A stored "en" against "en_US" also counts as different. Returns true when
     * the configuration was changed.
     */
    public boolean LangChange() {
    	boolean res=false;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.getApplication());
        String lang_code = pref.getString("lang", "");
    	Locale locale = new Locale(lang_code);
        
    	if (!locale.toString().equals(getResources().getConfiguration().locale.toString())) {
	    	// Also changes the JVM default locale, which affects formatting everywhere in the
	    	// process, not just resources.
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
    	// The drawer toggle goes first so that the home button opens or closes the drawer and the
    	// event stops here.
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
				// Loading goes on before the dialog opens, which disables the search bar and list
				// behind it.
				showProgress(true);
				this.showAddSimDialog();
				return true;

			case R.id.action_add_imei:
				showProgress(true);
				this.showAddImeiDialog();
				return true;

			case R.id.action_logout:
				
                // Editor.clear() is applied first at commit regardless of call order, and reads
                // still see the old values until then. So the saved mail survives the clear.
                SharedPreferences pref2 = PreferenceManager.getDefaultSharedPreferences(this.getApplication());
				
				final SharedPreferences.Editor edit2 = pref2.edit();
				edit2.clear();
				
				// Resources.getSystem() gives the device locale, not the app's overridden one.
				// Logout therefore resets the language to the device default.
				Locale locale = getResources().getSystem().getConfiguration().locale;
				edit2.putString("mvs_mail", pref2.getString("mvs_mail", ""));
				edit2.putString("lang", locale.getLanguage());
				edit2.commit();
				
				Configuration configuration = getBaseContext().getResources().getConfiguration();
				configuration.locale = locale;
				getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());        
				Locale.setDefault(locale);
				
				// Clears the cached tables so that the next login does not show the previous
				// account's rows.
				DbConnectorJsons connector2 = new DbConnectorJsons(this.getBaseContext());
				connector2.Delete("simcards");
				connector2.Delete("type_refills");
				connector2.Delete("type_calls");
				connector2.close();
				
		    	((MvsApp)this.getApplication()).FirstStart = true;
				Intent intent2 = new Intent(this.getApplicationContext(), LoginActivity.class);
		    	intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	startActivity(intent2);
		    	this.finish();
				return true;
				
			case R.id.action_about:
		        AlertDialog.Builder builder = new AlertDialog.Builder(this);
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
	        
		        // The message view exists only after show(), so the lookup must follow it and can
		        // still be null.
		        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
		        if (textView != null) textView.setGravity(Gravity.CENTER);
		        
				return true;
				
			default:
				return super.onOptionsItemSelected(item);
		}
	}
    
    /**
     * Refreshes the cached fragment reference before delegating to it.
     */
    public void showProgress(boolean isprogress)
    {
    	this.setFragment();
		MainActivity$IridiumMonitor.setLoadingFrom(iridium_fragment, isprogress);
    }

	private void showAddSimDialog() {
		 	android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(this);
	        alert.setTitle(getString(R.string.add_sim_sms));       

	        TextView textView = new TextView(this.appContext);
	        textView.setTextColor(getResources().getColor(R.color.white));
	        textView.setVisibility(View.GONE);

		    TextView textView2 = new TextView(this.appContext);
		    textView2.setText("MSISDN");
		    EditText edit2 = new EditText(this);
		    
	        TextView textView3 = new TextView(this.appContext);
	        textView3.setText("ICCID");
	        EditText edit = new EditText(this);
	        edit.setHint(R.string.add_sim_prompt);
	        edit.setInputType(InputType.TYPE_CLASS_NUMBER);

		    edit2.setHint("MSISDN");
		    
		    edit2.setInputType(InputType.TYPE_CLASS_NUMBER);
		    
	        LinearLayout lay = new LinearLayout(this);
	        lay.setOrientation(LinearLayout.VERTICAL);
	        lay.addView(textView2);
	        lay.addView(edit2);
	        lay.addView(textView3);
	        lay.addView(edit);
	        
	        alert.setView(lay);
	        // The dialog can be closed only through its buttons. Back and outside taps do nothing.
	        alert.setCancelable(false);
	        // Ok gets no listener here. The dialog and both fields go to the show listener, which
	        // runs once the buttons exist.
	        alert.setPositiveButton("Ok", null);

	        alert.setNegativeButton("Cancel", new MainCancelProgressListener(this));
	        final android.app.AlertDialog dialog = alert.create();	        
	        dialog.setOnShowListener(new ChangePasswordDialogShowListener(this, dialog, edit, edit2));
	        appContext = this;
	        dialog.show();
	    }
	
	private void showAddImeiDialog() {
		 	android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(this);
	        alert.setTitle(getString(R.string.add_sim_imei));       

	        TextView textView = new TextView(this.appContext);
	        textView.setTextColor(getResources().getColor(R.color.white));
	        textView.setVisibility(View.GONE);

		    TextView textView2 = new TextView(this.appContext);
		    textView2.setText("Imei");
		    EditText edit2 = new EditText(this);

		    edit2.setHint("Imei");
		    
		    edit2.setInputType(InputType.TYPE_CLASS_NUMBER);
		    
	        LinearLayout lay = new LinearLayout(this);
	        lay.setOrientation(LinearLayout.VERTICAL);
	        lay.addView(textView2);
	        lay.addView(edit2);
	        
	        alert.setView(lay);
	        alert.setCancelable(false);
	        alert.setPositiveButton("Ok", null);

	        alert.setNegativeButton("Cancel", new ProgressCancelListener(this));
	        final android.app.AlertDialog dialog = alert.create();	        
	        dialog.setOnShowListener(new DialogShowListener(this, dialog, edit2));
	        appContext = this;
	        dialog.show();
	    }

    
    /**
     * Returns false without showing anything for unrecognised codes, so the caller can handle
     * them. Matching is exact and case-sensitive, and msgId must not be null.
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
    
    public void ChangePassError()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.appContext);		
		builder.setMessage(getString(R.string.changepassfail));
        builder.setPositiveButton(R.string.ok, new MainDialogClickListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    
    public void AfterRefresh()
    {
    	
    }

    /**
     * Swaps fragments in the main content view
     */
    private void showFragment(int position, int menuPosition) {
    	Fragment fragment  = null;
    	// Position 0 also becomes ARG_MENU_POSITION, which indexes both drawer arrays in the
    	// fragment.
    	if (position == 0) {	
			addSimVisible = true;
	        fragment = new MainActivity$IridiumMonitor();
	        Bundle args = new Bundle();
	        args.putInt(MainActivity$IridiumMonitor.ARG_MENU_POSITION, 0);
	        fragment.setArguments(args);
	        setTitle(menuTitles[position]);
    	}
    	else if (position==1) {
			fragment = new MainActivity$SendSimFragment();
			setTitle("SMS");
			addSimVisible = false;
        }
    	else if (position==2) {
    		// The map opens as a separate activity. The early return leaves the content frame, the
    		// checked drawer item and the open drawer unchanged.
    		Intent intent = new Intent(this.getApplicationContext(), BigMapPane.class);   		
    		intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
    		startActivity(intent); 
    		addSimVisible = false;
            return;
        }

		// Must follow the addSimVisible update so that the rebuilt menu hides or shows the add
		// item correctly.
		invalidateOptionsMenu();
		
    	getFragmentManager().beginTransaction()
        	.replace(R.id.content_frame, fragment, getString(R.string.fragment_iridium))
        	.commit();
         
        // Highlight the selected item and close the drawer
        this.menuList.setItemChecked(menuPosition, true);
        drawerLayout.closeDrawer(drawerContent);    	
    }
    
    /**
     * position indexes menuTitles and the fragment's arrays, so it must be in range for all of
     * them. menuPosition is the drawer list row, which includes separators.
     */
    private void loadFragment(int position, int menuPosition) {
    	Fragment fragment = new MainActivity$IridiumMonitor();
        Bundle args = new Bundle();
        args.putInt(MainActivity$IridiumMonitor.ARG_MENU_POSITION, position);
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
        currentTitle = title;
        getActionBar().setTitle(currentTitle);
    }
}
