/*
 * Checks where LoginStepOne sends the user, based on three saved preferences: mail, password and
 * the authenticated flag. route writes them with commit so they are in place before the activity
 * is built. It returns the intent of the activity LoginStepOne started, or null if it started
 * none.
 */
package com.melrenia.satellitemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher routes by what is saved. */
@RunWith(RobolectricTestRunner.class)
public class EntryRoutingTest {

    private Intent route(String mail, String password, boolean authenticated) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("mvs_mail", mail).putString("mvs_password", password)
                .putBoolean("mvs_authenticated", authenticated).commit();
        LoginStepOne activity = Robolectric.buildActivity(LoginStepOne.class).setup().get();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void nothingSavedShowsStepOneWhoseButtonsLeadOn() {
        // All preferences are cleared, so step one itself stays on screen and its two buttons can
        // be tried.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        LoginStepOne activity = Robolectric.buildActivity(LoginStepOne.class).setup().get();
        // btnContinue leads to RegisterActivity. cancel is tried on a fresh activity so the
        // recorded next activity belongs to that one click, and it leads to LoginActivity.
        activity.findViewById(R.id.btnContinue).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity = Robolectric.buildActivity(LoginStepOne.class).setup().get();
        activity.findViewById(R.id.cancel).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedMailOnlyOpensLoginWithItFilledIn() {
        // Mail saved with no password and not authenticated routes to LoginActivity. Building that
        // activity from the same intent shows the mail already in edit_login.
        Intent next = route("user@example.com", "", false);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals("user@example.com", ((android.widget.EditText) login.findViewById(R.id.edit_login)).getText().toString());
    }

    @Test
    public void authenticatedLoginOpensMain() {
        // Authenticated with mail and password goes straight to MainActivity; assertNotNull gives
        // a clear failure when nothing was started.
        Intent next = route("user@example.com", "secret1", true);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
