/*
 * Drives LoginActivity against the replacement service, registering the account first where a test
 * needs one. login types mail and password into fields found by id, clicks the button and waits.
 * remind opens the reminder dialog from the options menu. The assertions cover the preferences
 * saved on success, the password-field error, the toast when the service is stopped, local field
 * validation, and both reminder answers.
 */
package com.melrenia.satellitemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in and remind password, through LoginActivity against the service replacement. */
public class LoginTest extends ServiceTest {

    /**
     * Builds a new activity on each call. Both fields are filled before the click, and idle()
     * follows so the answer has been handled before the caller asserts.
     */
    private LoginActivity login(String mail, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity.getWindow().getDecorView(), R.id.edit_login, mail);
        type(activity.getWindow().getDecorView(), R.id.edit_password, password);
        activity.findViewById(R.id.button_login).performClick();
        idle();
        return activity;
    }

    @Test
    public void loginSavesTheAccountAndOpensMain() {
        register("pilot@example.com", "secret1", "8988169000000000011", "881631000011");
        LoginActivity activity = login("pilot@example.com", "secret1");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // A successful login stores the authenticated flag together with the mail and password
        // exactly as typed, then starts MainActivity.
        assertTrue(prefs.getBoolean("mvs_authenticated", false));
        assertEquals("pilot@example.com", prefs.getString("mvs_mail", ""));
        assertEquals("secret1", prefs.getString("mvs_password", ""));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordMarksThePasswordField() {
        register("pilot@example.com", "secret1", "8988169000000000011", "881631000011");
        LoginActivity activity = login("pilot@example.com", "secret2");
        // A wrong password marks only the password field; the authenticated flag stays false and
        // no activity is started.
        assertEquals(activity.getString(R.string.error_invalid_password), error(activity.getWindow().getDecorView(), R.id.edit_password));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("mvs_authenticated", false));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noServerShowsTheToast() {
        // With the service stopped before the click, the request cannot connect and the fixed
        // Connection error! text is shown.
        service.stop();
        login("pilot@example.com", "secret1");
        assertEquals("Connection error!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fieldChecksStopTheRequest() {
        // A mail without @ and a three-character password both fail locally, each on its own
        // field. No toast appears, so neither an answer nor a connection error was reported.
        LoginActivity activity = login("pilot.example.com", "abc");
        assertEquals(activity.getString(R.string.error_invalid_email), error(activity.getWindow().getDecorView(), R.id.edit_login));
        assertEquals(activity.getString(R.string.error_pass_invalid), error(activity.getWindow().getDecorView(), R.id.edit_password));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the reminder dialog through the passrecover menu item and types the mail into the
     * EditText at child index 1 of the dialog's layout. It then confirms and returns the message
     * of the dialog that answers.
     */
    private String remind(String mail) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.passrecover);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        LinearLayout form = (LinearLayout) shadowOf(dialog).getView();
        ((EditText) form.getChildAt(1)).setText(mail);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return latestDialogMessage();
    }

    @Test
    public void remindPasswordAnswersForKnownAndUnknownMail() {
        register("pilot@example.com", "secret1", "8988169000000000011", "881631000011");
        // A registered mail gets the success text and an unknown one the invalid-mail text; both
        // arrive as dialog messages, not field errors.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.action_rempasswd_success), remind("pilot@example.com"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_invalid_email_in_reminding_pwd), remind("nobody@example.com"));
    }
}
