/*
 * Collects e-mail, password, ICCID and MSISDN for a new account and checks them locally. When they
 * pass, it hides the form behind a progress view and starts an HTTP task that checks the e-mail.
 * Replies come back in handler objects bound to this activity. Those handlers reach its private
 * fields and its showProgress through the public static accessors at the top. attemptRegister
 * copies the submitted values into fields, so the accessors return the last submission.
 * ProcessSimError turns server SIM error codes into ICCID field errors, and onResume reapplies the
 * saved interface language.
 */
package com.melrenia.satellitemonitor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;

import unnamed.AttemptRegisterClickListener;
import unnamed.CancelDialogClickListener;
import unnamed.MailCheckHandler;
import unnamed.NumberCheckHandler;
import unnamed.RegisterFormAnimatorListener;
import unnamed.RegisterProgressAnimatorListener;
import unnamed.RegisterResultHandler;

/**
 * Окно регистрации
 */
public class RegisterActivity extends Activity {
	/**
	 * These static accessors let the click, dialog, animation and HTTP handler classes in another
	 * package read and change this activity's private state. setTask also returns the task it
	 * stores, so a caller can use it in the same expression.
	 */
	public static HttpTask setTask(RegisterActivity activity, HttpTask task) {
		activity.task = task;
		return task;
	}

	public static HttpTask getTask(RegisterActivity activity) {
		return activity.task;
	}

	public static void setProgressVisible(RegisterActivity activity, boolean b) {
		activity.showProgress(b);
	}

	public static View getProgressView(RegisterActivity activity) {
		return activity.progressView;
	}

	public static View getLoginForm(RegisterActivity activity) {
		return activity.loginForm;
	}

	/**
	 * These getters return the values copied by the last attemptRegister call, not the live field
	 * text. They stay null until that method has run past its online check.
	 */
	public static String getEmail(RegisterActivity activity) {
		return activity.email;
	}

	public static EditText getEmailField(RegisterActivity activity) {
		return activity.emailField;
	}

	public static String getIccid(RegisterActivity activity) {
		return activity.iccid;
	}

	public static EditText getIccidField(RegisterActivity activity) {
		return activity.iccidField;
	}

	public static String getMsisdn(RegisterActivity activity) {
		return activity.msisdn;
	}

	public static String getPassword(RegisterActivity activity) {
		return activity.password;
	}

	public static String getUserLogin(RegisterActivity activity) {
		return activity.userLogin;
	}

	private View loginForm;
	private TextView statusText;
	private View progressView;
	private String email;
    private String iccid;
    private String msisdn;
    private String userLogin;
    private String password;
	private EditText emailField;
	private EditText iccidField;
	private EditText hiddenField;
	private EditText passwordField;
	private EditText confirmField;
	private EditText msisdnField;
	private String confirmPassword;

	/**
	 * Holds the HTTP task of the current attempt; attemptRegister replaces it with a fresh task on
	 * each submission that passes validation.
	 */
	private HttpTask task = null;
	/**
	 * Null until onCreate runs, then the activity itself.
	 */
	public Context mContext = null;

	/**
	 * validateHandler receives the reply to the e-mail check started in attemptRegister.
	 */
	HttpTask.HttpTaskHandler validateHandler = new MailCheckHandler(this);
    /**
     * Like validateHandler, these are bound to this activity when it is constructed;
     * attemptRegister itself attaches only validateHandler to its task.
     */
    HttpTask.HttpTaskHandler numberCheckHandler = new NumberCheckHandler(this);

    public HttpTask.HttpTaskHandler registerHandler = new RegisterResultHandler(this);

	/**
	 * Проверка наличия подключения к сети
	 */
	public boolean isOnline() {
		// Without an active network the result is false, while a network that is still connecting
		// already counts as online.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

	@Override
    public void onResume() {
		super.onResume();
		// On every resume, the language saved under the "lang" preference becomes the default
		// locale and is pushed into the base context's resource configuration. Strings fetched
		// later with getString, such as the error texts in attemptRegister, follow it. The layout
		// inflated in onCreate was built before this ran.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplication());
		String lang = prefs.getString("lang", "");
		java.util.Locale locale = new java.util.Locale(lang);
	    java.util.Locale.setDefault(locale);
	    android.content.res.Configuration config = new android.content.res.Configuration();
	    config.locale = locale;
	    getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_register);

        getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(true);

        mContext = this;
		// The hidden field is looked up only to be hidden; nothing else in this class reads it.
		hiddenField = (EditText) findViewById(R.id.hiddenfield);
		hiddenField.setVisibility(View.GONE);

		emailField = (EditText) findViewById(R.id.email);
		passwordField = (EditText) findViewById(R.id.password);
		confirmField = (EditText) findViewById(R.id.confirmPassword);
		iccidField = (EditText) findViewById(R.id.iccid);
        msisdnField = (EditText) findViewById(R.id.msisdn);

        loginForm = findViewById(R.id.login_form);
		progressView = findViewById(R.id.progressbar);
		statusText = (TextView) findViewById(R.id.statustext);
		View registerButton = findViewById(R.id.email_sign_in_button);
		registerButton.setOnClickListener(new AttemptRegisterClickListener(this));

	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu resource is inflated here; returning true lets the menu be shown.
        super.onCreateOptionsMenu(menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up is handled as Back, so the activity returns to whatever is below it on the
                // stack.
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
	/**
	 * Вывод диалогового окна
	 * 
	 * @param text
	 */
	public void ShowDialog(String text) {
		// Builds a one-button message dialog whose OK button is wired to
		// CancelDialogClickListener, which holds this activity.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage(text);
		alertDialogBuilder.setPositiveButton(R.string.ok, new CancelDialogClickListener(this));
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Проверка данных для авторизации перед отправкой
	 */
	public void attemptRegister() {
        if (task != null) {
            task = new HttpTask();
        }
        // An offline submission stops before any error is cleared or any field is read, so earlier
        // errors stay on screen.
        if (!isOnline()) {
            ShowDialog(getString(R.string.dialog_err_no_internet));
            return;
        }

		// Reset errors.
		emailField.setError(null);
		passwordField.setError(null);
        iccidField.setError(null);
        confirmField.setError(null);
		// Store values at the time of the login attempt.
		email = emailField.getText().toString();
		password = passwordField.getText().toString();
        iccid = iccidField.getText().toString();
        msisdn = msisdnField.getText().toString();
        confirmPassword = confirmField.getText().toString();
        userLogin = email;
		String lang = Locale.getDefault().getLanguage();
		boolean cancel = false;
		View focusView = null;
		// The checks run password, ICCID, MSISDN, then e-mail, and each failure overwrites
		// focusView, so focus lands on the last failing field in that order. Within one field a
		// later check replaces an earlier message: an empty password ends up showing the
		// short-password text.
		if (TextUtils.isEmpty(password)) {
			passwordField.setError(getString(R.string.err_empty));
			focusView = passwordField;
			cancel = true;
		}
		if (password.length() < 6) {
			passwordField.setError(getString(R.string.err_short_password));
			focusView = passwordField;
			cancel = true;
		}

        // A mismatch is reported on the password field, not the confirmation field. For example,
        // "secret1" against "secret2" fails here although both pass the length check.
        if (!confirmPassword.equals(password)) {
            passwordField.setError(getString(R.string.err_confirm_not_equal_password));
            focusView = passwordField;
            cancel = true;
        }

        // The ICCID must start with one of two four-digit prefixes and have 18 or 19 characters.
        // The length check also runs after a failed prefix check, so a 10-character ICCID with a
        // wrong prefix shows the length message.
        if (TextUtils.isEmpty(iccid)) {
            iccidField.setError(getString(R.string.err_empty));
            focusView = iccidField;
            cancel = true;
        } else if (!iccid.startsWith("8988") && !iccid.startsWith("8987")) {
            iccidField.setError(getString(R.string.err_invalid_iccid));
            focusView = iccidField;
            cancel = true;
        }
        if (iccid.length() < 18 || iccid.length() > 19) {
            iccidField.setError(getString(R.string.err_iccid_length));
            focusView = iccidField;
            cancel = true;
        }

        if (TextUtils.isEmpty(msisdn)) {
            msisdnField.setError(getString(R.string.err_empty));
            focusView = msisdnField;
            cancel = true;
        }
        // The MSISDN must be exactly 12 characters. An empty value fails this as well, so its
        // empty-field text is replaced by the invalid-number text.
        if (msisdn.length() != 12) {
            msisdnField.setError(getString(R.string.err_invalid_msisdn));
            focusView = msisdnField;
            cancel = true;
        }

		// The e-mail only has to contain an @. As the last check, it decides the focus whenever it
		// fails.
		if (TextUtils.isEmpty(email)) {
			emailField.setError(getString(R.string.err_empty));
			focusView = emailField;
			cancel = true;
		} else if (!email.contains("@")) {
			emailField.setError(getString(R.string.err_invalid_email));
			focusView = emailField;
			cancel = true;
		}

		if (cancel) {
			// There was an error; don't attempt login and focus the
			// form field with an error.
			focusView.requestFocus();
		} else {
            // Valid input swaps the form for the progress view and starts an e-mail check with a
            // new, empty Authentication. The reply goes to validateHandler.
            statusText.setText(getString(R.string.status_register));
			showProgress(true);
            Log.v("MVS", "Attemt to create HttpTask...");

			task = new HttpTask();

            ValidateMailParams params = new ValidateMailParams();
            Authentication auth = new Authentication();
            params.Email = email;
            Log.e("MVS", "Create task handler and run task...");
            task.taskHandler = validateHandler;
            task.execute(auth, params);

		}
	}

	/**
	 * Анимация перехода между окном авторизации и формой загрузки данных с
	 * сервера
	 * 
	 * @param show
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private void showProgress(final boolean show) {
		// On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
		// for very easy animations. If available, use these APIs to fade-in
		// the progress spinner.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			// Both views are made visible before fading, so the one coming in can be seen during
			// the cross-fade. The progress view fades to the show value and the form to its
			// opposite, and each fade gets a listener built with this activity and the show flag.
			int shortAnimTime = getResources().getInteger(
					android.R.integer.config_shortAnimTime);

			progressView.setVisibility(View.VISIBLE);
			progressView.animate().setDuration(shortAnimTime)
					.alpha(show ? 1 : 0)
					.setListener(new RegisterProgressAnimatorListener(this, show));
			
			loginForm.setVisibility(View.VISIBLE);
			loginForm.animate().setDuration(shortAnimTime)
					.alpha(show ? 0 : 1)
					.setListener(new RegisterFormAnimatorListener(this, show));
		} else {
			// The ViewPropertyAnimator APIs are not available, so simply show
			// and hide the relevant UI components.
			progressView.setVisibility(show ? View.VISIBLE : View.GONE);
			loginForm.setVisibility(show ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * Проверка ошибок SIM-карт
	 * 
	 * @param message
	 */
	public boolean ProcessSimError(String message) {
		// Maps the three SIM error codes onto the ICCID field, focuses it and returns true. Any
		// other message returns false and leaves the form unchanged. The message must be non-null,
		// because equals is called on it.
		if (message.equals("NOSIM")) {
			iccidField.setError(getString(R.string.sim_not_found));
			iccidField.requestFocus();
		} else if (message.equals("NOPREPAY")) {
			iccidField.setError(getString(R.string.sim_invalid_abonent_type));
			iccidField.requestFocus();
		} else if (message.equals("INVALIDSTATUS")) {
			iccidField.setError(getString(R.string.sim_invalid_status));
			iccidField.requestFocus();
		} else{
			return false;
		}
		return true;
	}
}
