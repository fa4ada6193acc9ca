/*
 * Runs MainActivity with a logged-in account against the replacement service, which starts with
 * three cards for it. The helpers open the activity, read rows straight from the list adapter, and
 * reach dialog fields by child index. call changes the service's data directly, so a later refresh
 * or add has something new to find. The tests cover caching, refresh and its failure, an empty
 * answer, search, adding by ICCID and MSISDN or by IMEI, alias and removal, logout, drawer
 * sections and menu visibility.
 */
package com.melrenia.satellitemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** MainActivity and its terminal list against the service replacement. */
public class MainTest extends ServiceTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void logIn() {
        loggedIn("fleet@example.com", "secret1", "8988169000000000011", "881631000011");
    }

    private void open() {
        // setup runs the create-to-resume lifecycle and idle() lets the first fetch finish. The
        // controller is kept so search can deliver intents to the same activity.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.listView);
    }

    private View row(int position) {
        // Rows come from the adapter with no view to reuse, so they reflect the current data even
        // when the list has not been laid out.
        return list().getAdapter().getView(position, null, list());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void firstStartFetchesAndCachesTheCardsLaterStartsReadTheCache() {
        open();
        // Row 0 is prepaid and shows its balance, row 1 shows calls, and row 2 shows the Expired
        // status, which is hidden on the other rows.
        assertEquals(3, list().getAdapter().getCount());
        View prepaid = row(0);
        assertEquals("8988169000000000011", text(prepaid, R.id.iccid));
        assertEquals("881631000011", text(prepaid, R.id.msisdn));
        assertEquals("901031000000011", text(prepaid, R.id.imsiText));
        assertEquals(activity.getString(R.string.balance) + ": 120", text(prepaid, R.id.text_balance));
        View postpaid = row(1);
        assertTrue(text(postpaid, R.id.text_balance).startsWith(activity.getString(R.string.calls) + ": 12"));
        View expired = row(2);
        assertEquals(View.VISIBLE, expired.findViewById(R.id.txtStatus).getVisibility());
        assertEquals("Expired", text(expired, R.id.txtStatus));
        assertTrue(text(activity.getWindow().getDecorView(), R.id.tvLastSymsUpdate).startsWith(activity.getString(R.string.label_last_refresh)));
        // The same three cards are now in the local store, which is what the restart below reads.
        assertEquals(3, new DbConnectorJsons(activity).GetJsonTerminals("", "").size());

        // With the service stopped, a freshly built activity still lists three cards, so startup
        // after the first fetch reads the store and not the network.
        service.stop();
        open();
        assertEquals(3, list().getAdapter().getCount());
    }

    @Test
    public void refreshFetchesAgainAndFailureShowsTheToast() {
        open();
        // A fourth card is added at the service behind the app's back, so only the refresh can
        // raise the count from 3 to 4.
        call("fleet@example.com", "secret1", "Billing__NewSim", "Iccid", "8988169000000000066", "MSIDN", "881641000066");

        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        idle();
        assertEquals(4, list().getAdapter().getCount());

        // A refresh that fails keeps the four cached rows and reports the server-unavailable
        // toast.
        service.stop();
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        idle();
        assertEquals("Error: " + activity.getString(R.string.error_server_unavailable), ShadowToast.getTextOfLatestToast());
        assertEquals(4, list().getAdapter().getCount());
    }

    @Test
    public void aListTheServiceAnsweredEmptySaysThereAreNoCards() {
        // All three cards are deleted at the service before the first open. The first fetch
        // answers an empty list, and tvEmpty shows No SIM cards.
        for (String iccid : new String[] {"8988169000000000011", "8987000000000000033", "8988169000000000055"})
            call("fleet@example.com", "secret1", "Billing__DelSim", "Iccid", iccid);
        open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvEmpty).getVisibility());
        assertEquals("No SIM cards", text(activity.getWindow().getDecorView(), R.id.tvEmpty));
    }

    private void search(String query) {
        // Search is delivered as an ACTION_SEARCH intent through newIntent, as the system hands it
        // to an already running activity.
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
        controller.newIntent(intent);
        idle();
    }

    @Test
    public void searchFiltersTheCachedCardsAndItsButtonClearsIt() {
        open();
        // 901111 leaves one card, 8987000000000000033, and the ivSearch button restores all three.
        search("901111");
        assertEquals(1, list().getAdapter().getCount());
        assertEquals("8987000000000000033", text(row(0), R.id.iccid));
        activity.findViewById(R.id.ivSearch).performClick();
        idle();
        assertEquals(3, list().getAdapter().getCount());

        search("nothing");
        // A query with no match shows a dialog whose message is search_msg followed by the query.
        assertEquals(activity.getString(R.string.search_msg) + "nothing", latestDialogMessage());
    }

    private android.app.AlertDialog menuDialog(int item) {
        shadowOf(activity).clickMenuItem(item);
        idle();
        return (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
    }

    private static android.widget.EditText field(android.app.AlertDialog dialog, int child) {
        // Fields are found by position in the dialog's LinearLayout, so the indexes used in the
        // tests follow that layout's child order.
        return (android.widget.EditText) ((android.widget.LinearLayout) shadowOf(dialog).getView()).getChildAt(child);
    }

    private static void ok(android.app.AlertDialog dialog) {
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void addSimByIccidAndMsisdnThenTheListIsRefreshed() {
        open();
        android.app.AlertDialog dialog = menuDialog(R.id.action_add);
        // Child 3 takes the ICCID and child 1 the MSISDN. After the registered message, closing
        // that dialog leaves four cards in the list.
        field(dialog, 3).setText("8988169000000000066");
        field(dialog, 1).setText("881641000066");
        ok(dialog);
        assertEquals(activity.getString(R.string.iridium_registered), latestDialogMessage());
        ok((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog());
        assertEquals(4, list().getAdapter().getCount());
    }

    @Test
    public void addSimDialogRefusesAndTheServiceErrorIsShown() {
        open();
        android.app.AlertDialog dialog = menuDialog(R.id.action_add);
        // The first try fails locally on both fields: the ICCID duplicates a stored card, and the
        // MSISDN has 11 digits. The dialog stays open. The second try passes the checks, but the
        // service rejects the card, and the nosim message is shown.
        field(dialog, 3).setText("8988169000000000011");
        field(dialog, 1).setText("88164100006");
        ok(dialog);
        assertEquals("Duplicate sim card!", field(dialog, 3).getError());
        assertEquals(activity.getString(R.string.error_invalid_parameters), field(dialog, 1).getError());
        assertTrue(dialog.isShowing());

        field(dialog, 3).setText("8988169000000000099");
        field(dialog, 1).setText("881641000099");
        ok(dialog);
        assertEquals(activity.getString(R.string.nosim), latestDialogMessage());
    }

    @Test
    public void addSimByImei() {
        open();
        android.app.AlertDialog dialog = menuDialog(R.id.action_add_imei);
        // 30023401000006 has 14 digits, one short of the 15 ImeiSubmitClickListener requires, so
        // the same dialog stays open. 300234010000066 has 15 digits, registers, and the list grows
        // to four.
        field(dialog, 1).setText("30023401000006");
        ok(dialog);
        assertEquals(activity.getString(R.string.error_invalid_parameters), field(dialog, 1).getError());
        field(dialog, 1).setText("300234010000066");
        ok(dialog);
        assertEquals(activity.getString(R.string.iridium_registered), latestDialogMessage());
        ok((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog());
        assertEquals(4, list().getAdapter().getCount());
    }

    @Test
    public void addSimAfterADrawerRoundTripWorksOnTheCurrentList() {
        open();
        // The first add dialog is cancelled, then the drawer goes to row 3 and back to row 1. The
        // second add still raises the count to four on the list shown after that round trip.
        menuDialog(R.id.action_add).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        drawerRow(activity, 3);
        drawerRow(activity, 1);
        android.app.AlertDialog dialog = menuDialog(R.id.action_add);
        field(dialog, 3).setText("8988169000000000066");
        field(dialog, 1).setText("881641000066");
        ok(dialog);
        ok((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog());
        assertEquals(4, list().getAdapter().getCount());
    }

    @Test
    public void smsSectionHidesBothAddItems() {
        open();
        // Drawer row 3 is the SMS section, and both add items are hidden from the options menu
        // there.
        drawerRow(activity, 3);
        android.view.Menu menu = shadowOf(activity).getOptionsMenu();
        assertFalse(menu.findItem(R.id.action_add).isVisible());
        assertFalse(menu.findItem(R.id.action_add_imei).isVisible());
    }

    @Test
    public void searchInTheSmsSectionLeavesItShown() {
        open();
        drawerRow(activity, 3);
        search("901111");
        // btSend still existing after a search shows the search did not move away from the SMS
        // section.
        assertNotNull(activity.findViewById(R.id.btSend));
    }

    private boolean contextItem(int item, int position) {
        // A RoboMenuItem subclass supplies a menu info for the row at the given position. The list
        // fragment, found by its tag, then receives it as a context-menu selection.
        final android.widget.AdapterView.AdapterContextMenuInfo info = new android.widget.AdapterView.AdapterContextMenuInfo(row(position), position, position);
        android.app.Fragment list = activity.getFragmentManager().findFragmentByTag(activity.getString(R.string.fragment_iridium));
        return list.onContextItemSelected(new org.robolectric.fakes.RoboMenuItem(item) {
            @Override
            public android.view.ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        });
    }

    @Test
    public void aliasReplacesTheIccidAndRemovingTakesTheCardOff() {
        open();
        // Child 0 of the alias dialog takes the name, and after OK row 0 shows the alias where the
        // ICCID was.
        contextItem(R.id.action_alias, 0);
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        field(dialog, 0).setText("Boat One");
        ok(dialog);
        assertEquals("Boat One", text(row(0), R.id.iccid));

        // group_refresh on row 0 removes that card: two remain, and the first is now
        // 8987000000000000033.
        contextItem(R.id.group_refresh, 0);
        idle();
        assertEquals(2, list().getAdapter().getCount());
        assertEquals("8987000000000000033", text(row(0), R.id.iccid));
    }

    @Test
    public void logoutKeepsOnlyTheMailAndAboutShowsTheVersion() {
        open();
        // About shows App version: 1.0. Logout then keeps only the mail, empties the password,
        // clears the card store and starts LoginActivity.
        assertEquals("App version: 1.0", shadowOf(menuDialog(R.id.action_about)).getMessage().toString());
        shadowOf(activity).clickMenuItem(R.id.action_logout);
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("fleet@example.com", prefs.getString("mvs_mail", ""));
        assertEquals("", prefs.getString("mvs_password", ""));
        assertEquals(0, new DbConnectorJsons(activity).GetJsonTerminals("", "").size());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerRowsSwitchTheSectionTitleAndCheckedRow() {
        open();
        // Drawer row 3 sets the SMS title, checks that row and shows btSend. Row 1 goes back to
        // the terminals title. Row 5 starts BigMapPane instead of switching sections.
        ListView drawer = drawerRow(activity, 3);
        assertEquals("SMS", activity.getActionBar().getTitle());
        assertEquals(3, drawer.getCheckedItemPosition());
        assertNotNull(activity.findViewById(R.id.btSend));

        drawerRow(activity, 1);
        assertEquals(activity.getString(R.string.terminals), activity.getActionBar().getTitle());
        assertEquals(1, drawer.getCheckedItemPosition());

        drawerRow(activity, 5);
        assertEquals(BigMapPane.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void smsSectionChosenBeforeARefreshAnswersStaysShown() {
        open();
        // The refresh is left pending while the SMS row is clicked and its transaction is run.
        // Only then does idle() let the answer arrive, and the answer must not switch the section
        // back.
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        drawer.performItemClick(drawer.getAdapter().getView(3, null, drawer), 3, 3);
        activity.getFragmentManager().executePendingTransactions();
        idle();
        assertEquals("SMS", activity.getActionBar().getTitle());
    }
}
