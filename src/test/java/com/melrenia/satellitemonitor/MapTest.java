/*
 * Drives the per-card position map and the all-cards map through their real activities, after an
 * account for the card exists on the service that ServiceTest starts. openMapFromDetails builds
 * SimDetails for the card and follows its restart if it finishes at once. It then taps the geo
 * icon and builds MapPane from the intent that tap started. Each test reads the markers, polylines
 * and info window adapter collected by the map that getMap returns, so assertions count what the
 * pane drew. The route test opens the pane twice to check that a choice made in the first pane is
 * applied again by the second.
 */
package com.melrenia.satellitemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Positions and route map, and the big map, against the service replacement and the maps stand-in. */
@Config(shadows = {SimDetailsTest.RealTabHost.class, SimDetailsTest.RealTabSpec.class})
public class MapTest extends ServiceTest {
    // The card registered in logIn and sent as the "number" extra; the big-map test also uses it
    // as the key of the pane's markers map and expects it as the first switch's text in
    // MapSettings.
    private static final String NUMBER = "881631000011";

    @Before
    public void logIn() {
        // The account is stored as logged in before MainActivity is built, so the main screen
        // starts logged in; idle then delivers the answers to the requests it sent while starting.
        loggedIn("fleet@example.com", "secret1", "8988169000000000011", NUMBER);
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
    }

    /** Opens the card's details, which fetch its positions, and taps the geo icon. */
    private MapPane openMapFromDetails() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimDetails.class).putExtra("number", NUMBER);
        SimDetails details = Robolectric.buildActivity(SimDetails.class, intent).setup().get();
        idle();
        // SimDetails may finish right after setup and start itself again; the restarted instance
        // is the one that fills its views, so the test follows the next started activity.
        if (details.isFinishing()) {
            details = Robolectric.buildActivity(SimDetails.class, shadowOf(details).getNextStartedActivity()).setup().get();
            idle();
        }
        View info = details.findViewById(R.id.description_layout);
        View icon = findGeoIcon(info);
        // The icon must already be visible before the click, otherwise the test stops here rather
        // than at a confusing null later.
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        // The click starts MapPane through an intent recorded on SimDetails, so the pane is built
        // from that intent and not created directly.
        MapPane pane = Robolectric.buildActivity(MapPane.class, shadowOf(details).getNextStartedActivity()).setup().get();
        idle();
        return pane;
    }

    // Depth-first search that returns the first ImageButton, the root itself included, or null
    // when there is none; the children's order decides which button is found if several exist.
    private static View findGeoIcon(View root) {
        if (root instanceof android.widget.ImageButton)
            return root;
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = findGeoIcon(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    @Test
    public void geoIconOpensTheNewestPositionWithWholeSecondsAndTheCheckboxAllRoutes() {
        MapPane pane = openMapFromDetails();
        GoogleMap map = MapPane.getMap(pane);
        // With the checkbox off only one marker is drawn, the newest position, at latitude 66.
        assertEquals(1, map.markers.size());
        assertEquals(66.0, map.markers.get(0).getPosition().latitude, 1e-6);
        View window = map.infoWindowAdapter.getInfoWindow(map.markers.get(0));
        assertEquals(pane.getString(R.string.text_message_title), ((TextView) window.findViewById(R.id.map_m_info_header)).getText().toString());
        // The snippet starts with the latitude in degrees, minutes and whole seconds, so 66.0
        // becomes 66°0'0'', followed by two semicolons.
        assertTrue(map.markers.get(0).getSnippet().startsWith("66°0'0'';;"));

        ((CheckBox) pane.findViewById(R.id.mapCheckWrap)).setChecked(true);
        assertEquals(5, map.markers.size());
        assertEquals(2, map.polylines.size());
    }

    @Test
    public void hiddenRouteStaysHiddenWhenTheMapOpensAgain() {
        MapPane pane = openMapFromDetails();
        ((CheckBox) pane.findViewById(R.id.mapCheckWrap)).setChecked(true);
        // mapButton opens a dialog whose view is a ScrollView around a LinearLayout holding one
        // Switch per route, each tagged with its route key as a string.
        pane.findViewById(R.id.mapButton).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        LinearLayout switches = (LinearLayout) ((ScrollView) shadowOf(dialog).getView()).getChildAt(0);
        assertEquals(2, switches.getChildCount());
        // Route "2" is found by tag, so the test does not depend on the order of the switches.
        for (int i = 0; i < switches.getChildCount(); i++)
            if (switches.getChildAt(i).getTag().equals("2"))
                ((Switch) switches.getChildAt(i)).setChecked(false);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // pane.polylines is keyed by route, so after the positive button applies the switches,
        // entry 2 must be hidden.
        assertFalse(pane.polylines.get(2).isVisible());

        // A new SimDetails and a new pane must read the hidden state back, so the choice has to
        // outlive the first pane; route 1 staying visible shows that only the switched-off route
        // is affected.
        pane = openMapFromDetails();
        ((CheckBox) pane.findViewById(R.id.mapCheckWrap)).setChecked(true);
        assertFalse(pane.polylines.get(2).isVisible());
        // pane.markers maps a route to its markers, and every marker of the hidden route must be
        // hidden too, not only its line.
        for (Marker m : pane.markers.get(2))
            assertFalse(m.isVisible());
        assertTrue(pane.polylines.get(1).isVisible());
    }

    @Test
    public void bigMapShowsEachCardAndASwitchedOffNumberIsHidden() {
        openMapFromDetails();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drawer row 5 starts BigMapPane; its controller is kept so the pane can be paused and
        // resumed later.
        drawerRow(main, 5);
        org.robolectric.android.controller.ActivityController<BigMapPane> big =
                Robolectric.buildActivity(BigMapPane.class, shadowOf(main).getNextStartedActivity()).setup();
        // BigMapPane keys its markers by card number, so the one registered card gives exactly one
        // marker.
        Marker marker = big.get().markers.get(NUMBER);
        assertEquals(1, BigMapPane.getMap(big.get()).markers.size());
        assertTrue(marker.isVisible());

        // The mapSettings menu item opens MapSettings, whose routesgroup holds one Switch per
        // card, labelled with the card's number.
        shadowOf(big.get()).clickMenuItem(R.id.mapSettings);
        MapSettings settings = Robolectric.buildActivity(MapSettings.class, shadowOf(big.get()).getNextStartedActivity()).setup().get();
        Switch number = (Switch) ((LinearLayout) settings.findViewById(R.id.routesgroup)).getChildAt(0);
        assertEquals(NUMBER, number.getText().toString());
        number.setChecked(false);

        // Pausing and resuming makes the pane apply the settings again; the test keeps the Marker
        // it read earlier, so the resumed pane must change that same object's visibility.
        big.pause().resume();
        assertFalse(marker.isVisible());
    }
}
