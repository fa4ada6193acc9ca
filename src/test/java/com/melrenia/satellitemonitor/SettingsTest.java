/*
 * Opens PrefsActivity the way a user does: a logged-in MainActivity is set up, its general
 * settings menu item is clicked, and the intent it started is built. The MainActivity controller
 * is kept so the language test can pause it, hand it a new intent and resume it. choose mimics the
 * list dialog by asking the preference's change listener first and storing the value only if the
 * listener agrees. The password tests go through the button preference's dialog and then ask the
 * service whether the new password logs in.
 */
package com.melrenia.satellitemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/** Settings, opened from the main menu, against the service replacement. */
public class SettingsTest extends ServiceTest {
    /**
     * Kept so the language test can drive this same MainActivity through pause, a new intent and
     * resume.
     */
    private org.robolectric.android.controller.ActivityController<MainActivity> controller;
    private PrefsActivity prefs;

    @Before
    public void openSettings() {
        loggedIn("fleet@example.com", "secret1", "8988169000000000011", "881631000011");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        idle();
        shadowOf(main).clickMenuItem(R.id.action_general_settings);
        prefs = Robolectric.buildActivity(PrefsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Chooses a value as the list preference's dialog does. */
    private static void choose(ListPreference preference, String value) {
        // The listener runs before setValue, so it still sees the old stored value; a false answer
        // leaves the preference unchanged, as the platform dialog does.
        if (preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value))
            preference.setValue(value);
    }

    @Test
    public void russianRestartsTheAppInIt() {
        choose((ListPreference) prefs.findPreference("lang"), "ru");
        // Choosing ru starts two activities in order, first the intent later used to build
        // LoginStepOne, then PrefsActivity again; getNextStartedActivity hands them back in that
        // order.
        Intent launcher = shadowOf(prefs).getNextStartedActivity();
        assertEquals(PrefsActivity.class.getName(), shadowOf(prefs).getNextStartedActivity().getComponent().getClassName());
        LoginStepOne start = Robolectric.buildActivity(LoginStepOne.class, launcher).setup().get();
        // LoginStepOne starts an intent which, delivered to the old MainActivity, makes it finish
        // and start a new MainActivity whose title is then in Russian.
        controller.pause().newIntent(shadowOf(start).getNextStartedActivity()).resume();
        assertTrue(controller.get().isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        idle();
        assertEquals("SIM-карты", main.getActionBar().getTitle());
    }

    @Test
    public void refreshIntervalShowsItsEntryAsSummary() {
        choose((ListPreference) prefs.findPreference("refresh_time"), "hour");
        // After the choice PrefsActivity restarts, and the new instance must show the entry's text
        // as the summary, not the stored key "hour".
        PrefsActivity reloaded = Robolectric.buildActivity(PrefsActivity.class, shadowOf(prefs).getNextStartedActivity()).setup().get();
        assertEquals(reloaded.getString(R.string.refresh_hour), reloaded.findPreference("refresh_time").getSummary());
    }

    /**
     * Opens the dialog through the button preference's click listener, fills its two EditTexts in
     * order and presses the positive button; the dialog is returned so callers can check whether
     * it stayed open.
     */
    private AlertDialog passwordDialog(String password, String confirm) {
        Preference button = prefs.findPreference("button");
        button.getOnPreferenceClickListener().onPreferenceClick(button);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        LinearLayout fields = (LinearLayout) shadowOf(dialog).getView();
        ((EditText) fields.getChildAt(0)).setText(password);
        ((EditText) fields.getChildAt(1)).setText(confirm);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }

    @Test
    public void passwordChangeIsSentAndTheNewPasswordStored() {
        passwordDialog("harbour7", "harbour7");
        // Success shows a new dialog, which becomes the latest one, and the new password replaces
        // the stored one.
        assertEquals(prefs.getString(R.string.confirm_password_change), latestDialogMessage());
        assertEquals("harbour7", PreferenceManager.getDefaultSharedPreferences(prefs).getString("mvs_password", ""));
        // Logging in on the service with the new password shows the change was sent there, not
        // only stored on the device.
        String auth = call("fleet@example.com", "harbour7", "Auth__GetAuth").get("Status").getAsString();
        assertEquals("Success", auth);
    }

    @Test
    public void passwordDialogChecksItsFields() {
        // Different fields put the error on the first field and leave the dialog showing.
        AlertDialog dialog = passwordDialog("harbour7", "harbour8");
        EditText password = (EditText) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0);
        assertEquals(prefs.getString(R.string.err_passwords_dont_match), password.getError());
        assertTrue(dialog.isShowing());
        // A four-letter password is refused as well, so after both attempts the stored password is
        // still the one from loggedIn.
        passwordDialog("harb", "harb");
        assertEquals("secret1", PreferenceManager.getDefaultSharedPreferences(prefs).getString("mvs_password", ""));
    }

    @Test
    public void leavingByUpRestartsTheBackgroundService() {
        // Up arrives as android.R.id.home; leaving that way starts StarterService exactly once,
        // which the null check after it proves.
        prefs.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(StarterService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
