/*
 * Launches the app once under Robolectric with a SellerApiServer. It waits until LauncherActivity
 * finishes or shows a dialog or toast, then opens the activity it started, if any. It prints what
 * the app asked the server and what the screen, onboarding pager, dialog and toast show, and
 * asserts nothing.
 */
package com.soldebex;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.soldebex.main.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.SellerApiServer;

/** Starts the app as Android would: the seller API stand-in, then LauncherActivity, then the screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        SellerApiServer server = SellerApiServer.start();
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The result of waitFor is ignored: after ten seconds the run goes on and prints whatever
        // state it reached.
        Host.waitFor(() -> launcher.isFinishing() || ShadowDialog.getLatestDialog() != null || ShadowToast.getLatestToast() != null);
        System.out.println("LauncherActivity asked the server: " + server.requests);
        Activity next = Host.follow(launcher);
        // With no started activity, the launcher itself is the screen reported.
        Activity shown = next != null ? next : launcher;
        System.out.println("Screen: " + shown.getClass().getSimpleName());
        System.out.println(Host.screenText(shown.getWindow().getDecorView()));
        ViewPager pager = (ViewPager) shown.findViewById(R.id.container);
        // The page number is 1-based, so item 0 of 3 prints "Onboarding page 1 of 3".
        if (pager != null) System.out.println("Onboarding page " + (pager.getCurrentItem() + 1) + " of " + pager.getAdapter().getCount());
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("Dialog:\n" + Host.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        }
        if (ShadowToast.getLatestToast() != null) System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        server.stop();
    }
}
