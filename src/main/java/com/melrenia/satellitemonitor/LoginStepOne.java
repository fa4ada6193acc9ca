/*
 * Decides which screen opens first. Stored mail and password with the authenticated flag go to
 * MainActivity, and stored mail alone goes to LoginActivity. Otherwise the step-one layout is
 * shown, and its cancel and continue buttons are wired to listeners that reach the private
 * navigation through the static continueToRegister and continueToLogin. Every open method starts
 * its target with CLEAR_TOP and finishes this activity, so it never stays on the back stack.
 */
package com.melrenia.satellitemonitor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import unnamed.LoginStepOneCancelListener;
import unnamed.LoginStepOneContinueListener;

public class LoginStepOne extends Activity {

	private String mail;
	private String password;
	private Context context;

	private void openMainActivity() {
	    Intent i = new Intent(getApplicationContext(), MainActivity.class);
	    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(i);
	    finish();
	}
	
	public static void continueToRegister(LoginStepOne activity) {
		activity.openRegisterActivity();
	}
	
	public static void continueToLogin(LoginStepOne activity) {
		activity.openLoginActivity();
	}
	

	private void openRegisterActivity() {
	    Intent i = new Intent(getApplicationContext(), RegisterActivity.class);
	    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(i);
	    finish();
	}

	private void openLoginActivity() {
	    Intent i = new Intent(getApplicationContext(), LoginActivity.class);
	    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(i);
	    finish();
	}


	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
	    SharedPreferences prefs = PreferenceManager
	    	    .getDefaultSharedPreferences(getApplicationContext());
	    mail=prefs.getString("mvs_mail", "");
	    password=prefs.getString("mvs_password","");
	    Boolean authenticated = prefs.getBoolean("mvs_authenticated", false);
	    // Mirrors the skip check in LoginActivity.onCreate, so an authenticated user passes
	    // through both screens straight to MainActivity.
	    if (mail!=null && !mail.isEmpty() && password!=null && !password.isEmpty() 
	    		&& authenticated){
	    	openMainActivity();
	    	finish();
	    }else{
	    	// Mail alone is enough, even without a password or the authenticated flag;
	    	// LoginActivity then prefills that mail.
	    	if (mail!=null && !mail.isEmpty() ){
	    		openLoginActivity();
		    	finish();
	    	}else{
	    		
	    		// The layout is set only in this branch; the other two branches leave without
	    		// drawing anything.
	    		setContentView(R.layout.activity_step_one);
	    		findViewById(R.id.cancel).setOnClickListener(
						new LoginStepOneCancelListener(this));
		        findViewById(R.id.btnContinue).setOnClickListener(
		                new LoginStepOneContinueListener(this));
	    	}
	    }
	}
}
