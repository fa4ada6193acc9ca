/*
 * Listens for changes to a ListPreference. It shows the chosen entry's label as the summary, asks
 * PrefsActivity to reload the activity, and accepts the new value.
 */
package unnamed;

import android.preference.ListPreference;
import android.preference.Preference;

import com.melrenia.satellitemonitor.PrefsActivity;

public class RefreshTimeSummaryListener implements Preference.OnPreferenceChangeListener {
    final PrefsActivity activity;
    final ListPreference preference;

    public RefreshTimeSummaryListener(PrefsActivity activity, ListPreference preference) {
        this.activity = activity;
        this.preference = preference;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        // The label is found by position. The index of the new value among the preference's values
        // picks the entry at the same index in getEntries.
        this.preference.setSummary(this.preference.getEntries()[this.preference.findIndexOfValue((String) o)]);
        PrefsActivity.reloadActivity(activity);
        // Returning true lets the preference store the new value.
        return true;
    }
}
