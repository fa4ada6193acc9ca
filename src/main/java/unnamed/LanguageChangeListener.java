/*
 * Applies the language stored in the lang preference to the running app and then restarts it
 * through PrefsActivity.restartApp, so that every screen is built again with the new locale.
 */
package unnamed;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.melrenia.satellitemonitor.PrefsActivity;

import java.util.Locale;

public class LanguageChangeListener implements Preference.OnPreferenceChangeListener {
    final PrefsActivity activity;

    public LanguageChangeListener(PrefsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplication());
        String lang = prefs.getString("lang", "");
        Locale locale = new Locale(lang);
        // Sets the JVM default locale, so code that calls Locale.getDefault follows the new
        // language.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // Pushes the locale into the base context's resources, so string lookups use the new
        // language before the restart.
        activity.getBaseContext().getResources().updateConfiguration(config,
                activity.getBaseContext().getResources().getDisplayMetrics());
        PrefsActivity.restartApp(activity);
        // Returning true lets the preference framework store the new value.
        return true;
    }
}
