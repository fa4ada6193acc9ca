/*
 * Login screen. onCreate first checks stored credentials and either jumps straight to MainActivity
 * or shows the form, resyncing the stored language with the system locale along the way.
 * attemptLogin validates the fields and runs a single HttpTask with an Authentication and a
 * GetAuthParams, whose outcome goes to authHandler; remindHandler serves the password-reminder
 * dialog. The public static accessors let listener and handler classes in another package read and
 * change this activity's private state. The task field acts as a busy flag: while it is non-null,
 * further attempts are ignored, and this class never clears it.
 */
package com.melrenia.satellitemonitor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import unnamed.LoginAuthTaskHandler;
import unnamed.LoginButtonClickListener;
import unnamed.LoginDialogCancelListener;
import unnamed.LoginDialogDismissListener;
import unnamed.LoginEditorActionListener;
import unnamed.HideViewAnimatorListener;
import unnamed.RegisterButtonClickListener;
import unnamed.RemindPasswordClickListener;
import unnamed.RemindPasswordTaskHandler;
import unnamed.ShowViewAnimatorListener;

public class LoginActivity extends Activity {
	/**
	 * Returns the same task so the caller can assign and use it in one expression; passing null
	 * lets attemptLogin start a new request.
	 */
	public static HttpTask setTask(LoginActivity activity,
			HttpTask task) {
		activity.task = task;
		return task;
	}

	public static void setProgressVisible(LoginActivity activity,
			boolean b) {
		activity.showProgress(b);
	}

	public static void showProgress(LoginActivity activity,
			boolean b, String string) {
		activity.showProgress(b, string);
	}

	public static View getProgressView(LoginActivity activity) {
		return activity.progressView;
	}

	public static View getLoginForm(LoginActivity activity) {
		return activity.loginForm;
	}

	public static String getMail(LoginActivity activity) {
		return activity.mail;
	}

	public static String getPassword(LoginActivity activity) {
		return activity.password;
	}

	public static void openMain(LoginActivity activity) {
		activity.openMainActivity();
	}

	public static EditText getPasswordField(
			LoginActivity activity) {
		return activity.passwordField;
	}

	public static Context getContext(LoginActivity activity) {
		return activity.context;
	}

	/**
	 * ticket stays 0 until CancelRegister sets it to -1; onCreate does not load the stored
	 * "ticket" preference.
	 */
	public static int getTicket(LoginActivity activity) {
		return activity.ticket;
	}
	
	/**
	 * CLEAR_TOP plus finish removes this screen from the back stack, so Back from the main screen
	 * does not return to login.
	 */
	private void openMainActivity() {
	    Intent i = new Intent(getApplicationContext(), MainActivity.class);
	    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(i);
	    finish();
	}
	
    /**
     * A null active network, as in airplane mode, counts as offline; a connection that is still
     * being set up counts as online.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
            (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((MvsApp) getApplication()).FirstStart = true;
        context = this;
	    SharedPreferences prefs = PreferenceManager
	    	    .getDefaultSharedPreferences(getApplicationContext());
	    // The "" defaults make absent preferences fail the emptiness checks below, so nothing is
	    // skipped on first run.
	    mail=prefs.getString("mvs_mail", "");
	    password=prefs.getString("mvs_password","");
	    Boolean authenticated = prefs.getBoolean("mvs_authenticated", false);
	    // Saved credentials plus the authenticated flag skip the login screen, and onCreate ends
	    // here.
	    if (mail!=null && !mail.isEmpty() && password!=null && !password.isEmpty() 
	    		&& authenticated){
	    	openMainActivity();
	    	return;
	    }
	    String lang=prefs.getString("lang", "");
	    // getSystem is static, so this reads the device's system locale rather than the app's
	    // possibly overridden one.
	    Locale newLocale = getResources().getSystem().getConfiguration().locale;
	    // On first run the stored "" never matches, for example against "en". The new language is
	    // stored, the configuration is updated and the same intent is restarted, while the rest of
	    // onCreate still runs on this finishing instance.
	    if (!lang.equals(newLocale.getLanguage())) {
	    	Log.e("SATAPP", "Change Locale to: " + newLocale.getLanguage());
	    	prefs.edit().putString("lang", newLocale.getLanguage()).commit();
	    	

	    	Intent refresh = getIntent();
	        Configuration config = getBaseContext().getResources().getConfiguration();
	        config.locale = newLocale;
	        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
	        finish();
	        startActivity(refresh);
	    }
        // Sets the JVM default too, so Locale-dependent formatting matches the system language.
        Locale.setDefault(newLocale);
		setContentView(R.layout.activity_login);

		// Set up the login form.
		loginField = (EditText) findViewById(R.id.edit_login);
		loginField.setText(mail);
		
        passwordField = (EditText) findViewById(R.id.edit_password);
		passwordField
				.setOnEditorActionListener(new LoginEditorActionListener(this));

		loginForm = findViewById(R.id.login_form);
		progressView = findViewById(R.id.login_progress);
    	statusText = (TextView) findViewById(R.id.login_status_text);
		
		findViewById(R.id.button_login).setOnClickListener(
				new LoginButtonClickListener(this));
        findViewById(R.id.button_register).setOnClickListener(
                new RegisterButtonClickListener(this));
		
		// A stored value of 1 fills the saved password and logs in at once; the default of -1
		// means no automatic login.
		int forceLogin = prefs.getInt("forcelogin", -1);
		if(forceLogin==1) {
			passwordField.setText(password);
			attemptLogin();
		}
	}

	private int ticket;

	/**
	 * Non-null from the moment a request starts; attemptLogin does nothing while it is set.
	 */
	private HttpTask task = null;
	private String mail;
	private String password;

	private View progressView;
	private View loginForm;
	private EditText loginField;
    private TextView statusText;
	private EditText passwordField;

    /**
     * The field initializer runs during construction, before onCreate, so the handler exists
     * before any login can start.
     */
    HttpTask.HttpTaskHandler authHandler = new LoginAuthTaskHandler(this);
    private Context context;

	/**
	 * Resets the ticket to -1 both in memory and in preferences (commit writes synchronously),
	 * restores both button labels, and re-enables and clears the two fields.
	 */
	public void CancelRegister() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		SharedPreferences.Editor editor = prefs.edit();
		ticket = -1;
		editor.putInt("ticket", -1);
		editor.commit();
		((Button) findViewById(R.id.button_login)).setText(getString(R.string.login_button_login));
        ((Button) findViewById(R.id.button_register)).setText(getString(R.string.login_button_register));

        loginField.setEnabled(true);
        passwordField.setEnabled(true);
        loginField.setText("");
        passwordField.setText("");
	}
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
    	getMenuInflater().inflate(R.menu.activation_menu, menu);
    	return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	switch (item.getItemId()) {
    	case R.id.passrecover:
    		PasswordRecover();
    		return true;
    	default:
    		return super.onOptionsItemSelected(item);
    	}
    }
    
	public void ShowDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.login_dialog_ok,
				new LoginDialogDismissListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Password checks run before the mail checks, so when both fail, focus lands on the mail
	 * field.
	 */
	public void attemptLogin() {
		if (task != null) {
			// Skip button press spam
		} else {
	        if (!isOnline()) {
	            ShowDialog(getString(R.string.login_toast_no_connection));
	            return;
	        }
			loginField.setError(null);
			passwordField.setError(null);

			mail = loginField.getText().toString();
			password = passwordField.getText().toString();

			boolean cancel = false;
			View focusView = null;

			// An empty password fails both checks; the length check runs second, so its "invalid"
			// message replaces "required". The valid length is 5 to 16 characters inclusive:
			// "abcd" fails and "abcde" passes.
			if (TextUtils.isEmpty(password)) {
				passwordField.setError(getString(R.string.error_field_required));
				focusView = passwordField;
				cancel = true;
			}
			if (password.length() < 5 || password.length() > 16) {
				passwordField.setError(getString(R.string.error_pass_invalid));
				focusView = passwordField;
				cancel = true;
			}
			if (TextUtils.isEmpty(mail)) {
				loginField.setError(getString(R.string.error_field_required));
				focusView = loginField;
				cancel = true;
			} else if (!mail.contains("@")) {
				loginField.setError(getString(R.string.error_invalid_email));
				focusView = loginField;
				cancel = true;
			}

			if (cancel) {
				focusView.requestFocus();
			} else {
				statusText.setText(R.string.login_progress_signing_in);
                showProgress(true);
				Log.v("SATAPP", "Attemt to create HttpTask...");
				// task is assigned before execute, so a second tap during the request falls into
				// the empty branch above.
				task = new HttpTask();
				Log.v("SATAPP", "Attemt to get Auth Params...");
				GetAuthParams params = new GetAuthParams();
				Authentication authentication = new Authentication();
				authentication.Password = password;
				authentication.User = mail;
				Log.e("SATAPP", "Create task handler and run task...");
                task.setTaskHandler(authHandler);
				// The order must be Authentication and then Params, matching the casts in
				// HttpTask.doInBackground.
				task.execute(authentication, params);
				
				
			}
		}
	}

	/**
	 * Shows the progress UI and hides the login form.
	 */
	private void showProgress(final boolean show) {
        showProgress(show, "");
	}
	
	/**
	 * Shows the progress UI and hides the login form.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private void showProgress(final boolean show, String message) {
		// An empty message keeps the current status text; attemptLogin sets its text first and
		// then calls the one-argument overload, which passes "".
		if (!message.isEmpty()) statusText.setText(message);
		// On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
		// for very easy animations. If available, use these APIs to fade-in
		// the progress spinner.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			int shortAnimTime = getResources().getInteger(
					android.R.integer.config_shortAnimTime);
			
			// Both views are made VISIBLE first so either fade direction can be seen; their
			// visibility after the fade is left to the two animator listeners.
			progressView.setVisibility(View.VISIBLE);
			progressView.animate().setDuration(shortAnimTime)
					.alpha(show ? 1 : 0)
					.setListener(new ShowViewAnimatorListener(this, show));
			
			loginForm.setVisibility(View.VISIBLE);
			loginForm.animate().setDuration(shortAnimTime)
					.alpha(show ? 0 : 1)
					.setListener(new HideViewAnimatorListener(this, show));
		} else {
			// The ViewPropertyAnimator APIs are not available, so simply show
			// and hide the relevant UI components.
			progressView.setVisibility(show ? View.VISIBLE : View.GONE);
			loginForm.setVisibility(show ? View.GONE : View.VISIBLE);
		}
	}
	
	  /**
	   * Builds a dialog with a single e-mail field; Ok hands that EditText to
	   * RemindPasswordClickListener, and Cancel goes to LoginDialogCancelListener.
	   */
	  public void PasswordRecover(){
		    AlertDialog.Builder alert = new AlertDialog.Builder(this);
		    alert.setTitle(getString(R.string.login_title_remind));

		    // Uses the context field, which onCreate set to this activity.
		    final TextView lblUser = new TextView(context);
		    lblUser.setText("E-mail");
		    final EditText input = new EditText(this);
		    input.setHint("e-mail");
		    LinearLayout lllayout = new LinearLayout(this);
		    lllayout.setOrientation(LinearLayout.VERTICAL);
		    lllayout.addView(lblUser);
		    lllayout.addView(input);

			alert.setView(lllayout);
			
	  		alert.setPositiveButton("Ok", new RemindPasswordClickListener(this,input));
			context=this;
	  		alert.setNegativeButton("Cancel", new LoginDialogCancelListener(this));
		
	  		alert.show();
	  }

    public HttpTask.HttpTaskHandler remindHandler = new RemindPasswordTaskHandler(this);

}
