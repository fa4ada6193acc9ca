/*
 * Switch handler that keeps the MapPane's show-all flag and its drawing in step.
 */
package unnamed;

import android.widget.CompoundButton;

import com.melrenia.satellitemonitor.MapPane;

public class MapToggleListener implements CompoundButton.OnCheckedChangeListener {
    final MapPane pane;
    
    public MapToggleListener(MapPane _pane) {
        this.pane = _pane;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked means show-all is off. The map is redrawn from the flag as stored, not from
        // isChecked.
        MapPane.setShowAll(pane, !isChecked);
        pane.DrawMap(MapPane.isShowAll(pane));
    }
}
