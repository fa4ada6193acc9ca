/*
 * Once the route dialog is shown, sets RouteVisibilityClickListener on its positive button and
 * hands it the pane, the dialog, one Switch per route and the database connection.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.Switch;

import com.melrenia.satellitemonitor.DbConnectorJsons;
import com.melrenia.satellitemonitor.MapPane;

import java.util.List;

public class RouteDialogShowListener implements DialogInterface.OnShowListener {
    final MapPane pane;
    final AlertDialog dialog;
    final List<Switch> routes;
    final DbConnectorJsons jsons;

    public RouteDialogShowListener(MapPane pane, AlertDialog dialog, List<Switch> routes, DbConnectorJsons jsons) {
        this.pane = pane;
        this.dialog = dialog;
        this.routes = routes;
        this.jsons = jsons;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // The button exists only after show. A listener set here replaces the default one that
        // would dismiss the dialog, so the dialog closes only when the new handler cancels it.
        Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        b.setOnClickListener(new RouteVisibilityClickListener(this));
    }
}
