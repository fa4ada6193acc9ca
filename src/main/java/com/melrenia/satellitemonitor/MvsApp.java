/*
 * Application object that, at process start, records the app's version name and settles the UI
 * language. It publishes both as static fields that request parameters read when they are built.
 * The language comes from the "lang" preference. With no login, or when not authenticated and no
 * language is saved, the device language is saved instead. Otherwise a saved "en" or "ru" is
 * forced onto the default locale and the resources. A configuration change re-reads the preference
 * into StrLocale.
 */
package com.melrenia.satellitemonitor;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MvsApp extends Application {

	/**
	 * Stays null if the package info lookup fails.
	 */
	public static String ver;
	public static String  StrLocale = "";
	public boolean FirstStart = true;
	public List<String> UpdatedCalls = new ArrayList<String>();
	public List<String> UpdatedRefills = new ArrayList<String>();
	private Locale appLocale = null;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		StrLocale = prefs.getString("lang", "") ;
	}
	
	@Override
	public void onCreate(){
		super.onCreate();
		
		try {
			ver = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} 
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		Resources res = getBaseContext().getResources();
		Configuration conf = res.getConfiguration();
		String login = prefs.getString("mvs_mail", "");
		boolean authenticated = prefs.getBoolean("mvs_authenticated", false);
		String str_locale = prefs.getString("lang", "") ;
		
		if (login == null || (!authenticated && str_locale.isEmpty()) || login.isEmpty())
		{
			str_locale = Locale.getDefault().getLanguage().toLowerCase();
			SharedPreferences.Editor editor = prefs.edit();
	        editor.putString("lang", str_locale);
	        editor.commit();
		}
		else
		{
			// Example: a device locale of de_DE with a saved "ru" passes every test and switches
			// the app to Russian. A saved "fr" is not applied, yet StrLocale still becomes "fr"
			// below.
			if(!Locale.getDefault().toString().equals(str_locale) 
					&& !"".equals(str_locale)
					&& !conf.locale.getLanguage().equals(str_locale) 
					&&( "en".equals(str_locale) || "ru".equals(str_locale)))
			{
				appLocale = new Locale(str_locale);
		        Locale.setDefault(appLocale);
		        conf.locale = appLocale;
		        getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());
			}
	        if (appLocale == null)
	        	appLocale = getResources().getConfiguration().locale;
		}
		
		StrLocale = str_locale;
	}

}
