/*
 * Saves the on or off state of a switch to the database as soon as it is toggled.
 */
package unnamed;

import android.widget.CompoundButton;

import com.melrenia.satellitemonitor.DbConnectorJsons;
import com.melrenia.satellitemonitor.MapSettings;

public class RouteSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final MapSettings settings;
    final DbConnectorJsons jsons;
    final String key;

    public RouteSwitchListener(MapSettings settings, DbConnectorJsons jsons, String key) {
        this.settings = settings;
        this.jsons = jsons;
        this.key = key;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Writes 1 for on and 0 for off under key, with -1 as the route number instead of a real
        // route index.
        jsons.InsertRoute(key, b ? 1 : 0, -1);
    }
}
