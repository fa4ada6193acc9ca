/*
 * Drives SimDetails, the per-card screen, from a logged-in MainActivity whose list row is tapped,
 * against the service ServiceTest starts. open builds the details from the started intent and
 * follows the one restart SimDetails may make. It keeps both main and details in fields so later
 * steps can tap the list again or inspect tabs. Helpers build list rows from the adapter and
 * search the view tree for text, so tests assert on content rather than positions on screen. The
 * tests cover the information tab, copying and swipes, downloading calls and their one-day reuse
 * in DbConnectorJsons, refills, sending messages, the menu and logging out.
 */
package com.melrenia.satellitemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

/** SimDetails, opened from a row of the terminal list, against the service replacement. */
@Config(shadows = {SimDetailsTest.RealTabHost.class, SimDetailsTest.RealTabSpec.class})
public class SimDetailsTest extends ServiceTest {
    /** Robolectric's own TabHost shadow keeps tabs out of the TabWidget; this one runs the real TabHost. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    // An empty shadow, so the real TabSpec runs together with RealTabHost; MapTest applies both
    // through @Config as well.
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    // Registered in logIn; also the suffix of the "lc" preference key that records when this
    // card's data was last fetched.
    private static final String NUMBER = "881631000011";
    // Set by open; main stays reachable so a test can tap its list again after logging out from
    // the details.
    private MainActivity main;
    private SimDetails details;

    @Before
    public void logIn() {
        loggedIn("fleet@example.com", "secret1", "8988169000000000011", NUMBER);
    }

    /** Opens the list, then the details of the given row, as a user does. */
    private SimDetails open(int row) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ListView list = (ListView) main.findViewById(R.id.listView);
        // The item listener works without a row view, so null is passed; position and id are both
        // the row number.
        list.performItemClick(null, row, row);
        Intent intent = shadowOf(main).getNextStartedActivity();
        details = Robolectric.buildActivity(SimDetails.class, intent).setup().get();
        idle();
        // SimDetails restarts itself once to apply the stored language.
        if (details.isFinishing()) {
            details = Robolectric.buildActivity(SimDetails.class, shadowOf(details).getNextStartedActivity()).setup().get();
            idle();
        }
        return details;
    }

    private ListView list(int id) {
        return (ListView) details.findViewById(id);
    }

    private View row(int id, int position) {
        // Builds a detached row from the adapter, so rows that are not laid out on screen can be
        // read too.
        return list(id).getAdapter().getView(position, null, list(id));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean shows(View root, String text) {
        return findText(root, text) != null;
    }

    private void setLastCheck(long ago) {
        // Stores now minus ago as the last fetch time, in milliseconds, so the card's stored data
        // looks exactly that old when SimDetails opens.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("lc" + NUMBER, System.currentTimeMillis() - ago).commit();
    }

    @Test
    public void informationTabShowsTheCardAndItsTabsFollowTheFlags() {
        open(0);
        View info = details.findViewById(R.id.description_layout);
        assertTrue(shows(info, "Iridium Satellite"));
        assertTrue(shows(info, "Iridium Prepaid 500"));
        assertTrue(shows(info, details.getString(R.string.active)));
        assertTrue(shows(info, "1111"));
        assertTrue(text(details.getWindow().getDecorView(), R.id.last_update_text).startsWith(details.getString(R.string.last_update)));
        TabHost tabs = (TabHost) details.findViewById(R.id.tabhost);
        // Row 0 shows all four tabs; row 1 keeps tab 1 but hides tabs 2 and 3, so the tabs follow
        // each card's flags.
        for (int i = 0; i < 4; i++)
            assertEquals(View.VISIBLE, tabs.getTabWidget().getChildAt(i).getVisibility());

        open(1);
        // open rebuilt both activities, so the TabHost has to be looked up again.
        tabs = (TabHost) details.findViewById(R.id.tabhost);
        assertEquals(View.VISIBLE, tabs.getTabWidget().getChildAt(1).getVisibility());
        assertEquals(View.GONE, tabs.getTabWidget().getChildAt(2).getVisibility());
        assertEquals(View.GONE, tabs.getTabWidget().getChildAt(3).getVisibility());
    }

    @Test
    public void longPressCopiesAndFlingChangesTheTab() {
        open(0);
        // Found by its text rather than an id, so whichever TextView shows the IMSI is the one
        // long-pressed.
        View imsi = findText(details.findViewById(R.id.description_layout), "901031000000011");
        imsi.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("901031000000011", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        TabHost tabs = (TabHost) details.findViewById(R.id.tabhost);
        // A swipe from x 300 to 40 moves to the next tab, and 40 to 300 on the calls list moves
        // back, so the gesture works on the list as well as on the info layout.
        fling(details.findViewById(R.id.infoLayout), 300, 40);
        assertEquals(1, tabs.getCurrentTab());
        fling(list(R.id.hot_traffic_list), 40, 300);
        assertEquals(0, tabs.getCurrentTab());
    }

    private static View findText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text))
            return root;
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    // Sends down, move and up 10 ms apart at y 100, for example a 260-pixel move in 20 ms from 300
    // to 40, which the tab gestures take as a fling.
    private static void fling(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    /** Answers a phone lookup for one number, as the address book does. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Returns a row only for the one number it knows and an empty cursor for any other, so
         * only the matching call gets a contact name.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", ContactsContract.PhoneLookup.DISPLAY_NAME});
            if (uri.getLastPathSegment().equals("79161234567"))
                cursor.addRow(new Object[] {1, "Harbour Master"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void callsAreDownloadedStoredAndListedWithContactNames() {
        // Registered before open, so the lookups SimDetails makes while filling the calls list
        // reach this provider.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts());
        open(0);
        // The four records from the service are both listed and stored in the database for this
        // card.
        assertEquals(4, list(R.id.hot_traffic_list).getAdapter().getCount());
        assertEquals(4, new DbConnectorJsons(details).GetCountTraffic(NUMBER));
        View sms = row(R.id.hot_traffic_list, 0);
        assertEquals("881631000022", text(sms, R.id.numberabonent_small));
        View outgoing = row(R.id.hot_traffic_list, 1);
        // Durations are shown as minutes and seconds, for example 02:20 for the outgoing call.
        assertEquals("02:20", text(outgoing, R.id.duration));
        View incoming = row(R.id.hot_traffic_list, 2);
        assertEquals("00:20", text(incoming, R.id.duration));
        View named = row(R.id.hot_traffic_list, 3);
        assertEquals("Harbour Master", text(named, R.id.contactname));
        assertEquals(View.VISIBLE, named.findViewById(R.id.contactname).getVisibility());
        assertEquals("01:20", text(named, R.id.duration));
        // inBook is set on the item whose number the contacts lookup found.
        assertTrue(((JsonTraffic) list(R.id.hot_traffic_list).getAdapter().getItem(3)).inBook);
    }

    @Test
    public void storedDataUnderOneDayOldIsShownWithoutDownloading() {
        DbConnectorJsons db = new DbConnectorJsons(RuntimeEnvironment.getApplication());
        // Stores 55 call records directly, one per value of h from 1 to 55, all for this card.
        for (int h = 1; h <= 55; h++)
            db.InsertJson("type_calls", "{\"No\":\"79160000000\",\"H\":" + h + ",\"L\":20,\"Lt\":\"Voice\"}", "", NUMBER, h, h);
        // 23 hours is under one day, so open uses the stored records and downloads nothing; the
        // count stays 55.
        setLastCheck(23 * 3600 * 1000L);
        open(0);
        assertEquals(55, new DbConnectorJsons(details).GetCountTraffic(NUMBER));
        ListView calls = list(R.id.hot_traffic_list);
        // The list shows the first 50 records plus a load-more row at position 50, whose item is
        // null: 51 entries.
        assertEquals(51, calls.getAdapter().getCount());
        assertNull(calls.getAdapter().getItem(50));
        ((TabHost) details.findViewById(R.id.tabhost)).setCurrentTab(1);
        calls.setSelection(50);
        idle();
        View loadMore = calls.getChildAt(calls.getChildCount() - 1);
        assertFalse(calls.showContextMenuForChild(loadMore));
        // Tapping the load-more row adds the remaining 5 records: 50 + 5 = 55 entries, all real
        // items, with no load-more row left.
        calls.performItemClick(null, 50, 50);
        assertEquals(55, calls.getAdapter().getCount());
        assertTrue(calls.getAdapter().getItem(54) != null);

        // At 25 hours the data is over a day old, so open downloads again; the service's 4 calls
        // join the 55 stored, giving 59.
        setLastCheck(25 * 3600 * 1000L);
        open(0);
        assertEquals(59, new DbConnectorJsons(details).GetCountTraffic(NUMBER));
    }

    @Test
    public void refillsAreListed() {
        open(0);
        ListView refills = list(R.id.refill_list);
        assertEquals(2, refills.getAdapter().getCount());
        // The first refill shows the is_30_days marker, and the second's voucher shows its amount
        // followed by the megabyte unit.
        assertEquals(View.VISIBLE, row(R.id.refill_list, 0).findViewById(R.id.is_30_days).getVisibility());
        assertEquals("500 " + details.getString(R.string.type_mb), text(row(R.id.refill_list, 1), R.id.refill_voucher));
    }

    private void send(String message) {
        ((TextView) details.findViewById(R.id.message_to_send)).setText(message);
        details.findViewById(R.id.send_sms).performClick();
        idle();
    }

    @Test
    public void messageIsSentToTheMsisdnStoredAndListed() {
        open(0);
        send("All well aboard");
        // The service recorded exactly one message, addressed to the card's number with the typed
        // body; it is also listed, and the input is cleared.
        assertEquals(1, service.messages.size());
        assertEquals(NUMBER, service.messages.get(0).getAsJsonObject().get("Number").getAsString());
        assertEquals("All well aboard", service.messages.get(0).getAsJsonObject().get("Body").getAsString());
        assertEquals(1, list(R.id.messages_control).getAdapter().getCount());
        assertEquals("", ((TextView) details.findViewById(R.id.message_to_send)).getText().toString());
    }

    @Test
    public void refusedMessageShowsItsDialogAndNoMsisdnItsToast() {
        open(0);
        // getTerminal gives access to the card SimDetails holds, so changing its MSISDN changes
        // where send goes; this one is refused with the failed_agree dialog and nothing is
        // recorded.
        SimDetails.getTerminal(details).MSISDN = "000000000000";
        send("Hello");
        assertEquals(details.getString(R.string.failed_agree), latestDialogMessage());
        assertEquals(0, service.messages.size());

        SimDetails.getTerminal(details).MSISDN = "";
        send("Hello");
        // An empty MSISDN gives a toast instead of a dialog.
        assertEquals("Sorry, this card have not MSISDN", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuRefreshesRemovesTheCardAndLogsOut() {
        open(0);
        shadowOf(details).clickMenuItem(R.id.action_refresh);
        idle();
        // After a refresh the list still holds 4 calls, so a new download does not show the
        // records twice.
        assertEquals(4, list(R.id.hot_traffic_list).getAdapter().getCount());

        shadowOf(details).clickMenuItem(R.id.remove_sim);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Confirming removal finishes SimDetails, deletes the card from the database and sets
        // force_refresh.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(details.isFinishing());
        assertNull(new DbConnectorJsons(details).GetTerminal(NUMBER));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(details).getBoolean("force_refresh", false));

        open(0);
        // With the first card removed, row 0 now opens the account's other card.
        assertEquals("870772000033", SimDetails.getTerminal(details).Number);
        shadowOf(details).clickMenuItem(R.id.action_logout);
        // Logging out starts LoginActivity and clears mvs_authenticated.
        assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(details).getBoolean("mvs_authenticated", false));
    }

    @Test
    public void cardTappedAfterLoggingOutFromTheDetailsGoesBack() {
        open(0);
        shadowOf(details).clickMenuItem(R.id.action_logout);
        ((ListView) main.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        SimDetails again = Robolectric.buildActivity(SimDetails.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Without a login the new SimDetails finishes at once, with the list title in its action
        // bar.
        assertTrue(again.isFinishing());
        assertEquals(again.getString(R.string.tff_list_title), again.getActionBar().getTitle());
    }
}
