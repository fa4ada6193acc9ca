/*
 * Preference click handler that opens the settings activity's dialog through
 * PrefsActivity.showDialogFor.
 */
package unnamed;

import android.preference.Preference;

import com.melrenia.satellitemonitor.PrefsActivity;

public class PreferenceClickListener implements Preference.OnPreferenceClickListener {
    final PrefsActivity activity;

    public PreferenceClickListener(PrefsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        PrefsActivity.showDialogFor(activity);
        // Returning true marks the click as handled.
        return true;
    }
}
