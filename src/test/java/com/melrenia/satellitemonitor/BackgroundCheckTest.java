/*
 * Tests the background check with one logged-in account under Robolectric. alarmFor stores a
 * refresh_time, sends the boot broadcast, starts the StarterService that broadcast requested, and
 * returns the alarm it scheduled. alarm() delivers a TimeNotification broadcast directly. The
 * assertions then read the card store, preferences and posted notifications.
 */
package com.melrenia.satellitemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Boot starts the service, which sets the alarm, whose broadcast checks the cards. */
public class BackgroundCheckTest extends ServiceTest {
    private Application app;

    @Before
    public void logIn() {
        app = RuntimeEnvironment.getApplication();
        loggedIn("fleet@example.com", "secret1", "8988169000000000011", "881631000011");
    }

    /**
     * Returns the next scheduled alarm after a boot with this interval, or null if none was
     * scheduled. Robolectric records startService calls instead of running them, so the service is
     * built by hand from the recorded intent.
     */
    private ShadowAlarmManager.ScheduledAlarm alarmFor(String interval) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("refresh_time", interval).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(StarterService.class.getName(), started.getComponent().getClassName());
        // The started-service assertion runs first, so a boot receiver that starts some other
        // service fails here rather than at the alarm.
        Robolectric.buildService(StarterService.class, started).create().startCommand(0, 1);
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
    }

    @Test
    public void bootSetsTheAlarmForTheChosenInterval() {
        // hour maps to 3600000 ms (60 × 60 × 1000), halfday to 43200000 ms (twelve hours), and
        // never schedules no alarm.
        assertEquals(3600000L, alarmFor("hour").interval);
        assertEquals(43200000L, alarmFor("halfday").interval);
        assertNull(alarmFor("never"));
    }

    private void alarm() {
        // The receiver is called directly instead of waiting for the alarm to fire. idle() runs
        // the work it queued before anything is asserted.
        new TimeNotification().onReceive(app, new Intent(app, TimeNotification.class));
        idle();
    }

    @Test
    public void alarmStoresTheCardsAndNotifiesOncePerCard() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        alarm();
        // After one alarm, the store holds the three cards the service has for this account.
        assertEquals(3, new DbConnectorJsons(app).GetJsonTerminals("", "").size());
        // The key is lc followed by the card number; a value above the -1 default shows the check
        // wrote it.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getLong("lc881631000055", -1) > 0);
        // The three cards produce exactly one notification, and NeedNotify then reports false for
        // the exp kind of 881631000055 and for 870772000033.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        DbConnectorJsons db = new DbConnectorJsons(app);
        assertFalse(db.NeedNotify("881631000055", "exp"));
        assertFalse(db.NeedNotify("870772000033"));

        // Second round: notifications are cleared and a notify record with 1 is inserted for
        // 881631000011. After another alarm nothing is posted, and NeedNotify for that card
        // reports true.
        notifications.cancelAll();
        db.InsertNotify("881631000011", 1);
        alarm();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        assertTrue(db.NeedNotify("881631000011"));
    }
}
