/*
 * Tests that the registration service sends the push token to the stub server and records the
 * result in preferences. run builds the service with the given intent and calls onHandleIntent on
 * a separate thread, waiting until that thread ends, because the service blocks on the server's
 * answer. One test starts from the launcher, which starts the service. The other starts it through
 * a token refresh for a user the server does not know, then with an unreachable base URL, and
 * checks that IS_GCM_REGISTERED stays false in both cases.
 */
package com.soldebex.gcmutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.soldebex.Host;
import com.soldebex.main.LauncherActivity;
import com.soldebex.supply.SupplyCatalogsActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.SellerApiServer;

@RunWith(RobolectricTestRunner.class)
public class RegistrationIntentServiceTest {
    private SellerApiServer server;
    private SharedPreferences prefs;

    @Before
    public void start() throws Exception {
        server = SellerApiServer.start();
        SupplyCatalogsActivityTest.signedIn(server);
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The registration flow is exercised only for a signed-in seller.
        prefs.edit().putBoolean("IS_SIGNED_IN", true).commit();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Runs the service as Android would, off the main thread (it waits for post_gcm's answer). */
    private static void run(Intent intent) {
        RegistrationIntentService service = Robolectric.buildService(RegistrationIntentService.class, intent).create().get();
        // Handled on its own thread, so the test thread stays free to poll for the end.
        Thread worker = new Thread(() -> service.onHandleIntent(intent));
        worker.start();
        Host.waitFor(() -> !worker.isAlive());
    }

    @Test
    public void launcherRegistersTheToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The launcher starts the registration service before it finishes, so the started service
        // is read only after finishing.
        Host.waitFor(launcher::isFinishing);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
        run(started);
        // User 101 is the signed-in seller; the second test restores that id after its refused
        // case.
        assertEquals("gcm-token-1", server.table("users").getJSONObject("101").getString("gcm_token"));
        assertTrue(prefs.getBoolean("IS_GCM_REGISTERED", false));
        // Set some time after registration, so it is polled rather than read at once.
        Host.waitFor(() -> prefs.getBoolean("IS_GCM_TOKEN_MIXPANEL_SENT", false));
        assertTrue(prefs.getBoolean("IS_GCM_TOKEN_MIXPANEL_SENT", false));
    }

    @Test
    public void refusedOrUnreachable() throws Exception {
        prefs.edit().putString("USER_ID", "999").commit(); // the server knows no such user
        // A token refresh starts the registration service, which is picked up below as the next
        // started service.
        Robolectric.buildService(MyInstanceIDListenerService.class).create().get().onTokenRefresh();
        run(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertFalse(prefs.getBoolean("IS_GCM_REGISTERED", false));
        // The refused attempt left the known user's record without a token.
        assertFalse(server.table("users").getJSONObject("101").has("gcm_token"));

        prefs.edit().putString("USER_ID", "101").commit();
        // A static field: the change stays for the rest of this test.
        com.soldebex.app.ApiConfig.apiBaseUrl = "http://127.0.0.1:1/api/1.0/"; // no server there
        // Started with a plain intent, as the refresh path would start it.
        run(new Intent(RuntimeEnvironment.getApplication(), RegistrationIntentService.class));
        assertFalse(prefs.getBoolean("IS_GCM_REGISTERED", false));
    }
}
