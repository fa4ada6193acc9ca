/*
 * View click handler that opens the route dialog of the held MapPane through its static helper.
 */
package unnamed;

import android.view.View;

import com.melrenia.satellitemonitor.MapPane;

public class MapPaneClickListener implements View.OnClickListener {
    final MapPane pane;

    public MapPaneClickListener(MapPane _pane) {
        this.pane = _pane;
    }

    public void onClick(View v) {
        MapPane.openRouteDialog(this.pane);
    }
}
