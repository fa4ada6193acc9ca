/*
 * OK handler of the route dialog. For each switch it saves the choice for the pane's number and
 * the route index held in the switch's tag, then shows or hides that route's line and markers. It
 * closes the dialog after the last switch.
 */
package unnamed;

import android.view.View;
import android.widget.Switch;

import com.google.android.gms.maps.model.Marker;
import com.melrenia.satellitemonitor.MapPane;

class RouteVisibilityClickListener implements View.OnClickListener {
    final RouteDialogShowListener owner;

    RouteVisibilityClickListener(RouteDialogShowListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        for (Switch s : owner.routes) {
            // Each tag must hold the route index as decimal text, such as 3; any other text throws
            // NumberFormatException.
            int route = Integer.parseInt(s.getTag().toString());
            // The choice is saved first, so MapRouteDrawer applies it again on the next redraw,
            // even for routes that are not drawn now.
            owner.jsons.InsertRoute(MapPane.getNumber(owner.pane),
                    s.isChecked() ? 1 : 0,
                    route);
            // With only the last position on the map no route is drawn; the choice is kept for later.
            if (!owner.pane.polylines.containsKey(route))
                continue;
            owner.pane.polylines.get(route).setVisible(s.isChecked());
            // A drawn route always has a marker list, because MapRouteDrawer adds a start marker
            // under each route's index.
            for (Marker mrk : owner.pane.markers.get(route)) {
                mrk.setVisible(s.isChecked());
            }
        }
        // The dialog is cancelled only after every switch has been applied.
        owner.dialog.cancel();
    }
}
