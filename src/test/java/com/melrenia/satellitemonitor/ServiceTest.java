/*
 * Base for the app's Robolectric tests. Before each test it starts a SatelliteService loaded with
 * SatelliteService.DATA and gives the app its address through the satellite.service.url system
 * property. It also makes AsyncTask work run on the calling thread. Tests drive activities and
 * call idle() so posted results reach the UI. They use call, register and loggedIn to set up
 * accounts directly on the service instead of through the screens. After each test the service is
 * stopped and the property cleared, so no test sees another's data.
 */
package com.melrenia.satellitemonitor;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;

import satelliteservice.SatelliteService;

/**
 * Runs each test against a new service replacement on this machine, with the app pointed at it.
 * Requests run in the calling thread; idle() delivers their answers on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceTest {
    /**
     * A new instance for every test; subclasses read what it received, such as its messages list.
     */
    protected SatelliteService service;

    @Before
    public void startService() throws IOException {
        service = SatelliteService.start(SatelliteService.DATA);
        // The app finds the service through this property, so it is set before any test builds an
        // activity.
        System.setProperty("satellite.service.url", service.url());
        // With Runnable::run each AsyncTask body finishes before execute returns, while its result
        // callbacks are still posted to the main looper, which idle() then runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopService() {
        service.stop();
        // Clearing the property keeps the next test from reaching a service that has been stopped.
        System.clearProperty("satellite.service.url");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends one request to the service: the account (null for none), the function and its fields. */
    protected JsonObject call(String user, String password, String function, String... fields) {
        // Builds {Params: {Function, fields}, Authentication: {User, Password}}; fields come as
        // name/value pairs, so call(u, p, "F", "A", "1") sets Params.A to "1", and an odd count
        // runs past the array on the last name.
        JsonObject params = new JsonObject();
        params.addProperty("Function", function);
        for (int i = 0; i < fields.length; i += 2)
            params.addProperty(fields[i], fields[i + 1]);
        JsonObject request = new JsonObject();
        request.add("Params", params);
        // With a null user no Authentication object is sent, as for registration, where the
        // account does not exist yet.
        if (user != null) {
            JsonObject auth = new JsonObject();
            auth.addProperty("User", user);
            auth.addProperty("Password", password);
            request.add("Authentication", auth);
        }
        return service.answer(request);
    }

    /** Makes an account on the service by registering a card to it, as RegisterActivity does. */
    protected JsonObject register(String email, String password, String iccid, String msisdn) {
        return call(null, null, "Auth__GetRegister", "Email", email, "Password", password, "Iccid", iccid, "MSIDN", msisdn);
    }

    /** Registers an account and saves it as a login does. */
    protected void loggedIn(String email, String password, String iccid, String msisdn) {
        register(email, password, iccid, msisdn);
        // Writes the same keys a login stores, so activities built afterwards start logged in;
        // commit finishes the write before returning, unlike apply.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("mvs_mail", email).putString("mvs_password", password).putBoolean("mvs_authenticated", true).commit();
    }

    /** Taps a row of the main screen's drawer. */
    protected static ListView drawerRow(MainActivity main, int row) {
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        // performItemClick takes a row view, so the adapter builds a detached one; position and id
        // are both the row number.
        drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, row);
        idle();
        return drawer;
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static CharSequence error(View root, int id) {
        return ((TextView) root.findViewById(id)).getError();
    }

    protected static String latestDialogMessage() {
        // Returns null when no dialog has been shown yet in the current test.
        return ShadowAlertDialog.getLatestDialog() == null ? null
                : shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
    }
}
