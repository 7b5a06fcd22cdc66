/*
 * Robolectric tests for LauncherActivity against a fresh local SellerApiServer with nobody signed
 * in. The first test checks that a first run calls the launcher endpoint and opens
 * WelcomeActivity. The second checks two stops: a server-side min_version_code of 100 shows the
 * force-update message and starts nothing, and an unreachable API shows a connection-error toast
 * while the launcher stays open.
 */
package com.soldebex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.soldebex.Host;
import com.soldebex.app.ApiConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.SellerApiServer;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    private SellerApiServer server;

    @Before
    public void startServer() throws Exception {
        server = SellerApiServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The launcher ends in one of three ways: it finishes after routing, it shows a dialog on a
     * forced update, or it shows a toast on a network error. The wait returns on whichever comes
     * first.
     */
    private LauncherActivity launch() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Host.waitFor(() -> activity.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null
                || ShadowToast.getLatestToast() != null);
        return activity;
    }

    @Test
    public void firstRunOpensWelcome() throws Exception {
        LauncherActivity activity = launch();
        assertEquals("/api/1.0/seller/launcher", server.requests.get(0));
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void routing() throws Exception {
        // Raising the minimum version code on the server is enough to block this build with the
        // force-update dialog.
        server.table("settings").put("min_version_code", 100);
        LauncherActivity activity = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(server.table("settings").getString("force_update_message"),
                shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Clears the earlier dialog so the next launch does not stop waiting at once.
        ShadowAlertDialog.reset();
        // A loopback address on port 1 makes the launcher's request fail to connect.
        ApiConfig.apiBaseUrl = "http://127.0.0.1:1/api/1.0/";
        activity = launch();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Internet connection error"));
        // On a network error the launcher hides its progress bar, stays open and starts no other
        // screen.
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
