/*
 * Preferences screen built from R.xml.activity_main, with a language list ("lang"), a refresh
 * interval list ("refresh_time") and a password button ("button"). Change and click handling lives
 * in separate listener classes that are given this activity. Those classes call back through the
 * public static accessors, which reach the private reload, restart, flag and dialog methods. Every
 * resume applies the saved "lang" to the default locale and the resources. Leaving through the
 * home button stops and restarts StarterService.
 */
package com.melrenia.satellitemonitor;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import unnamed.ChangePasswordHandler;
import unnamed.LanguageChangeListener;
import unnamed.NegativeDialogClickListener;
import unnamed.PasswordDialogShowListener;
import unnamed.PreferenceClickListener;
import unnamed.RefreshTimeSummaryListener;

public class PrefsActivity extends PreferenceActivity {
	/**
	 * Set in onCreate and set again before the password dialog is shown; getSelf hands it to the
	 * listener classes.
	 */
	private PrefsActivity self;
	/**
	 * Created with this activity while fields are initialised, before onCreate runs.
	 */
	public HttpTask.HttpTaskHandler changePasswordHandler = new ChangePasswordHandler(this);

	@Override
	public void onResume() {
	    super.onResume();
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplication());
	    String str_locale = prefs.getString("lang", "") ;
	    // Runs on each resume, so the saved language is applied again whenever the screen returns
	    // to the foreground.
	    Locale locale = new Locale(str_locale); 
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
	}
	
	/**
	 * Restarts this screen with its original intent, so the preference list and its labels are
	 * built again.
	 */
	private void reload(){
		finish();
		startActivity(getIntent());		
	}
	
	/**
	 * Restarts this screen, then starts the app's launch activity with FLAG_ACTIVITY_CLEAR_TOP; if
	 * that activity is already in the task, the activities above it are cleared.
	 */
	private void restartWithLaunch(){
	    Intent intent = getIntent();
	    finish();
	    startActivity(intent);
	    
    	Intent sub_intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
    	sub_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	startActivity(sub_intent);
    	
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	        	// StarterService is stopped and then started again, so it starts fresh each time
	        	// settings are left through the home button.
	        	Intent start = new Intent(this, StarterService.class);
	    		stopService(start);
	    		start = new Intent(this, StarterService.class);
	    		startService(start);
	            onBackPressed();
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        ActionBar actionBar = getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
	        self = this;
	        
	        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplication());
	        String str_locale = prefs.getString("lang", "") ;
	        addPreferencesFromResource(R.xml.activity_main);
	         
	        final ListPreference langPreference = (ListPreference) findPreference("lang");
	        
	        // With no saved language, the list shows the device language. A further fallback to
	        // the resources' configured language applies only if that is empty too.
	        if (str_locale == null || str_locale.equals("")||str_locale.isEmpty())
	        	str_locale = Locale.getDefault().getLanguage().toLowerCase();
	        langPreference.setValue(str_locale == null || str_locale.equals("") || str_locale.isEmpty() ? this.getResources().getConfiguration().locale.getLanguage().toLowerCase(): str_locale);
	        if (langPreference != null) {
	            langPreference.setOnPreferenceChangeListener(new LanguageChangeListener(this));
	        }
	        
	        
	        final ListPreference refreshPreference = (ListPreference) findPreference("refresh_time");
	        // The summary starts as the label of the chosen refresh entry; refreshPreference itself is
	        // handed to the listener.
	        refreshPreference.setSummary(refreshPreference.getEntry());
	        if (refreshPreference != null) {
	            refreshPreference.setOnPreferenceChangeListener(new RefreshTimeSummaryListener(this, refreshPreference));
	        }
	        
	        
	        // Clicks on the "button" preference go to a PreferenceClickListener that is given this
	        // activity.
	        Preference passwordPreference = findPreference("button");
	        passwordPreference.setOnPreferenceClickListener(new PreferenceClickListener(this));

	  }
	    private void onFlagChanged(boolean newFlag) {
		}
	    
	    
	    private void showDialog()
	    {
	    	showCredentialsDialog("");
	    }
	    
	    // Accessors used by the listener classes
	    public static void restartApp(PrefsActivity prefsActivity) {
	    	prefsActivity.restartWithLaunch();
		}
	    
	    public static void applyFlag(PrefsActivity prefsActivity, boolean use) {
	    	prefsActivity.onFlagChanged(use);
		}
	    
	    public static void reloadActivity(PrefsActivity prefsActivity)
	    {
	    	prefsActivity.reload();
	    }
	    
	    public static void showDialogFor(PrefsActivity prefsActivity)
	    {
	    	prefsActivity.showDialog();
	    }
	    
	    public static PrefsActivity getSelf(PrefsActivity prefsActivity)
	    {
	    	return prefsActivity.self;
	    }
	    
	    /**
	     * Builds the change-password dialog with new-password and confirm fields that mask input.
	     * Above them sits an error line in message_error_color, added only when message is
	     * non-empty. showDialog passes an empty message, so that path shows no error line.
	     */
	    private void showCredentialsDialog(String message) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.change_password));
			TextView text = new TextView(self);
			text.setText(message);
			text.setTextColor(getResources().getColor(R.color.message_error_color));
			TextView newPasswordTextView = new TextView(self);
			newPasswordTextView.setText(getString(R.string.hint_password));
			final EditText newPwdInput = new EditText(this);
			TextView confirmPasswordTextView = new TextView(self);
			confirmPasswordTextView.setText(getString(R.string.hint_password_confirm));
			final EditText confirmPwdInput = new EditText(this);

			newPwdInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			confirmPwdInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			newPwdInput.setHint(R.string.hint_password);
			confirmPwdInput.setHint(R.string.hint_password_confirm);

			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			if (!message.isEmpty())
				layout.addView(text);
			layout.addView(newPwdInput);
			layout.addView(confirmPwdInput);
			builder.setView(layout);
			// Ok gets no click listener here. The dialog and both fields go to
			// PasswordDialogShowListener, which runs once the dialog is shown. Cancel goes to
			// NegativeDialogClickListener.
			builder.setPositiveButton("Ok",  null);
			builder.setNegativeButton("Cancel",
					new NegativeDialogClickListener(this));
			final AlertDialog dialog = builder.create();
			dialog.setOnShowListener(new PasswordDialogShowListener(this, dialog, newPwdInput, confirmPwdInput));
			// self is set again before show, so listeners reading it through getSelf see this
			// activity.
			self= this;
			dialog.show();
		}
}
