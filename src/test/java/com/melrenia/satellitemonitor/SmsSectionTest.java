/*
 * Drives MainActivity and SendSmsActivity under Robolectric, against the service replacement that
 * ServiceTest supplies. Each test starts from loggedIn(...) and has MainActivity set up, with
 * drawer row 3 chosen. Sending always goes through a SendSmsActivity started either by the btSend
 * button or by a conversation row. Every click is followed by idle() before anything is read.
 * Results are checked in the service's messages list, in the screens' lists, and in the local
 * store read through DbConnectorJsons.
 */
package com.melrenia.satellitemonitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The drawer's SMS section and SendSmsActivity, against the service replacement. */
public class SmsSectionTest extends ServiceTest {
    private org.robolectric.android.controller.ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void openSmsSection() {
        loggedIn("fleet@example.com", "secret1", "8988169000000000011", "881631000011");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
        drawerRow(main, 3);
    }

    /**
     * Builds SendSmsActivity from the intent MainActivity launched. It fills the number only when
     * one is given, so a null keeps whatever the intent put there; it then types the text, clicks
     * send and idles.
     */
    private SendSmsActivity send(Intent intent, String number, String text) {
        SendSmsActivity sms = Robolectric.buildActivity(SendSmsActivity.class, intent).setup().get();
        if (number != null)
            ((TextView) sms.findViewById(R.id.txtNumber)).setText(number);
        ((TextView) sms.findViewById(R.id.txtMessage)).setText(text);
        sms.findViewById(R.id.btnSendMessage).performClick();
        idle();
        return sms;
    }

    @Test
    public void newMessageIsSentStoredAndItsConversationReopensFromTheList() {
        main.findViewById(R.id.btSend).performClick();
        SendSmsActivity sms = send(shadowOf(main).getNextStartedActivity(), "881631000022", "Meet at the pier");
        assertEquals("881631000022", service.messages.get(0).getAsJsonObject().get("Number").getAsString());
        assertEquals(1, ((ListView) sms.findViewById(R.id.listView)).getAdapter().getCount());

        // The number list is read only after a pause and resume of MainActivity, with one row
        // expected for the one number messaged.
        controller.pause().resume();
        ListView numbers = (ListView) main.findViewById(R.id.messageList);
        assertEquals(1, numbers.getAdapter().getCount());
        // Row 0 opens that conversation, and send() gets a null number so that the next check
        // proves the field was already filled with 881631000022.
        numbers.performItemClick(null, 0, 0);
        sms = send(shadowOf(main).getNextStartedActivity(), null, "Second");
        assertEquals("881631000022", ((TextView) sms.findViewById(R.id.txtNumber)).getText().toString());
        // Two rows: the earlier message and this one, both to the same number.
        assertEquals(2, ((ListView) sms.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals(2, service.messages.size());
    }

    @Test
    public void refusedMessageShowsItsDialogAndIsNotStored() {
        main.findViewById(R.id.btSend).performClick();
        // A number expected to be refused; the test wants the failed_agree dialog and no local
        // record stored under that number.
        SendSmsActivity sms = send(shadowOf(main).getNextStartedActivity(), "123456789012", "Hello");
        assertEquals(sms.getString(R.string.failed_agree), latestDialogMessage());
        assertEquals(0, new DbConnectorJsons(sms).GetMessages("123456789012").size());
    }

    @Test
    public void returningWithTheRefreshFlagKeepsTheSmsSection() {
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("force_refresh", true).commit();
        controller.pause().stop().restart().resume();
        assertEquals("SMS", main.getActionBar().getTitle());
        // The default of true passed to getBoolean means an unset flag also fails here; only an
        // explicit false passes.
        assertEquals(false, PreferenceManager.getDefaultSharedPreferences(main).getBoolean("force_refresh", true));
    }
}
