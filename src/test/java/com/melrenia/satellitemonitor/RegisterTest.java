/*
 * Exercises RegisterActivity as reached from the login screen's register button. Each run fills
 * its five fields and presses the sign-in button, so the request goes to the service ServiceTest
 * starts. The success test follows the confirmation dialog back to LoginActivity, which must then
 * log in with the new account on its own. The other tests check that service refusals and local
 * field checks appear as errors on the matching field.
 */
package com.melrenia.satellitemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Register, from the login screen's register button, against the service replacement. */
public class RegisterTest extends ServiceTest {

    /**
     * Typing goes through the decor view, so each id is found anywhere in the window; the activity
     * is returned after idle, so the service's answer has already been handled when the test
     * asserts.
     */
    private RegisterActivity register(String mail, String password, String confirm, String iccid, String msisdn) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.button_register).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        View root = activity.getWindow().getDecorView();
        type(root, R.id.email, mail);
        type(root, R.id.password, password);
        type(root, R.id.confirmPassword, confirm);
        type(root, R.id.iccid, iccid);
        type(root, R.id.msisdn, msisdn);
        activity.findViewById(R.id.email_sign_in_button).performClick();
        idle();
        return activity;
    }

    @Test
    public void registeringLeadsToTheLoginScreenWhichLogsInByItself() {
        RegisterActivity activity = register("pilot@example.com", "secret1", "secret1", "8988169000000000011", "881631000011");
        assertEquals(activity.getString(R.string.dialog_message_ok), latestDialogMessage());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        idle();
        // LoginActivity must store mvs_authenticated and move on to MainActivity with no typing
        // from the test.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(login).getBoolean("mvs_authenticated", false));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void knownMailIsMarkedOnTheMailField() {
        // The first registration goes straight to the service through the four-argument
        // ServiceTest.register; the second, through the screen, reuses the mail with a different
        // card, so only the mail conflicts.
        register("pilot@example.com", "secret1", "8988169000000000011", "881631000011");
        RegisterActivity activity = register("pilot@example.com", "secret1", "secret1", "8988169000000000066", "881641000066");
        assertEquals(activity.getString(R.string.err_already_registered), error(activity.getWindow().getDecorView(), R.id.email));
    }

    @Test
    public void postpaidCardIsMarkedOnTheIccidField() {
        RegisterActivity activity = register("pilot@example.com", "secret1", "secret1", "8987000000000000033", "870772000033");
        // The service refuses this card by its subscriber type, and the error lands on the iccid
        // field.
        assertEquals(activity.getString(R.string.sim_invalid_abonent_type), error(activity.getWindow().getDecorView(), R.id.iccid));
    }

    @Test
    public void fieldChecksStopTheRequest() {
        // Three values fail locally at once: the confirmation differs, the iccid has a different
        // prefix at the same length, and the msisdn is eleven digits where the other tests use
        // twelve.
        RegisterActivity activity = register("pilot@example.com", "secret1", "secret2", "1234169000000000011", "88163100001");
        View root = activity.getWindow().getDecorView();
        // A mismatch is reported on the password field, not on confirmPassword.
        assertEquals(activity.getString(R.string.err_confirm_not_equal_password), error(root, R.id.password));
        assertEquals(activity.getString(R.string.err_invalid_iccid), error(root, R.id.iccid));
        assertEquals(activity.getString(R.string.err_invalid_msisdn), error(root, R.id.msisdn));
        // No dialog at all was shown, so the field checks ended the flow before any answer could
        // be displayed.
        assertEquals(null, ShadowAlertDialog.getLatestDialog());
    }
}
