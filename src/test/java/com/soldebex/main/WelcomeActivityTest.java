/*
 * Tests the Welcome screen's intro pager, referral code check and Facebook sign-in, each against a
 * SellerApiServer started fresh per test. The first test walks the pager to its last page, applies
 * a referral code, signs in a user who manages pages and checks the user row, the stored
 * preferences, the route to ImportShopActivity and the GCM registration the sign-in starts. The
 * second drives the failure paths in turn on one Welcome screen: an unknown code, a cancelled
 * login, refused permissions, an unreachable API, and finally skipping a bad code as a user
 * without pages, which leads to CreateShopActivity. Failure modes are chosen through the
 * LoginManager test flags and ApiConfig.apiBaseUrl.
 */
package com.soldebex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.facebook.login.LoginManager;
import com.soldebex.Host;
import com.soldebex.R;
import com.soldebex.app.ApiConfig;
import com.soldebex.gcmutils.RegistrationIntentService;
import com.soldebex.onboarding.CreateShopActivity;
import com.soldebex.onboarding.ImportShopActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.SellerApiServer;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    /**
     * Holds the server whose users table and request log the assertions read.
     */
    private SellerApiServer server;

    @Before
    public void startServer() throws Exception {
        server = SellerApiServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
        // Both tests change LoginManager's test flags and token, so they are reset here for later
        // tests.
        SignIn.resetFacebook();
    }

    /**
     * Returns the screen text of the dialog's whole window, one line per text element.
     */
    private static String text(Dialog dialog) {
        return Host.screenText(dialog.getWindow().getDecorView());
    }

    @Test
    public void signInWithReferralCode() throws Exception {
        WelcomeActivity welcome = (WelcomeActivity) SignIn.start();
        // Six pager pages; the referral field stays hidden until the last one.
        assertEquals(6, welcome.pagerAdapter.getCount());
        assertEquals(View.GONE, welcome.referralLayout.getVisibility());
        // Four clicks from page 0 reach page 4, where the field is still hidden; the fifth click
        // reaches index 5, the last of six, which shows the referral field and hides Next.
        for (int page = 1; page < 5; page++) welcome.findViewById(R.id.llNext).performClick();
        assertEquals(View.GONE, welcome.referralLayout.getVisibility()); // Next leads through every page
        welcome.findViewById(R.id.llNext).performClick();
        assertEquals(5, welcome.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, welcome.referralLayout.getVisibility());
        assertEquals(View.GONE, welcome.findViewById(R.id.llNext).getVisibility());

        // Lowercase with a trailing space on purpose: the user row ends up with WELCOME50, so the
        // code is trimmed and upper-cased on the way.
        welcome.referralEditText.setText("welcome50 ");
        welcome.findViewById(R.id.ivFBSignin).performClick();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Checking your referral code...\n", text(dialog));
        // The valid view appears only after the server answers; waitShown advances the main looper
        // clock 50 ms per try.
        assertTrue(SignIn.waitShown(dialog.findViewById(R.id.valid)));
        assertEquals("Referral code applied! Signing you in...\n", text(dialog));
        // Advances the clock one second so the delayed step after the Signing you in message runs
        // and Welcome can finish.
        SignIn.idleFor(1000);
        assertTrue(Host.waitFor(welcome::isFinishing));

        // The referral check is sent before the Facebook profile call and the connect call, so a
        // bad code stops the flow before any login.
        assertEquals("[/api/1.0/seller/launcher, /api/1.0/seller/referral, /graph/me, /api/1.0/connect]", server.requests.toString());
        JSONObject user = server.table("users").getJSONObject("101");
        assertEquals("fb_10154321|Priya Sharma|priya.sharma@example.com|501|WELCOME50", user.getString("login_id") + "|"
                + user.getString("name") + "|" + user.getString("email") + "|" + user.getString("seller_id") + "|"
                + user.getString("referral_code"));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(welcome);
        assertEquals("101 501", prefs.getString("USER_ID", "") + " " + prefs.getString("SELLER_ID", ""));
        assertTrue(prefs.getBoolean("IS_SIGNED_IN", false) && prefs.getBoolean("IS_REFERRAL_APPLIED", false));
        // The default is true, so a false result proves the flag was written as false.
        assertFalse(prefs.getBoolean("IS_FB_PAGE_NA", true)); // the user manages pages
        // A user who manages pages is sent to import one as a shop.
        assertEquals(ImportShopActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        // GCM registration: the service the sign-in started sends the device token to the server
        assertNotNull(SignIn.runService(welcome, RegistrationIntentService.class));
        // The flag turns true only after the registration service has sent the device token.
        assertTrue(Host.waitFor(() -> prefs.getBoolean("IS_GCM_REGISTERED", false)));
        assertTrue(user.getString("gcm_token").startsWith("gcm-token-"));
    }

    @Test
    public void referralAndLoginMistakes() throws Exception {
        // This token logs in a Facebook user without pages, whose login id is checked at the end.
        LoginManager.testToken = "new-seller-token";
        WelcomeActivity welcome = (WelcomeActivity) SignIn.start();
        welcome.referralEditText.setText("NOSUCHCODE");
        welcome.findViewById(R.id.ivFBSignin).performClick();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(SignIn.waitShown(dialog.findViewById(R.id.invalid)));
        // An unknown code offers Skip and Try again.
        assertEquals("This referral code is not valid.\nSkip\nTry again\n", text(dialog));
        dialog.findViewById(R.id.btn_try_again).performClick();
        Host.waitFor(() -> !dialog.isShowing());
        assertTrue(welcome.referralEditText.hasFocus());
        // Try again closes the dialog and focuses the code field, and no Facebook login call was
        // made.
        assertFalse(server.requests.contains("/graph/me"));

        // An empty code skips the referral check; testCancel then makes the login end with a toast
        // and the progress bar hidden.
        welcome.referralEditText.setText("");
        LoginManager.testCancel = true;
        welcome.findViewById(R.id.ivFBSignin).performClick();
        Host.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Login cancelled. Please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, welcome.progressBar.getVisibility());

        LoginManager.testCancel = false;
        LoginManager.testRefuse = true;
        welcome.findViewById(R.id.ivFBSignin).performClick();
        // Compared with the earlier dialog because the latest dialog stays set from before.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        assertTrue(text(ShadowDialog.getLatestDialog()).startsWith("Cancelled\nSoldebex needs the Facebook permissions"));

        LoginManager.testRefuse = false;
        String api = ApiConfig.apiBaseUrl;
        // The base URL is saved and pointed at port 1 on localhost so the connect call fails; it
        // is restored below.
        ApiConfig.apiBaseUrl = "http://127.0.0.1:1/api/1.0/";
        welcome.findViewById(R.id.ivFBSignin).performClick();
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Login failed"));
        assertEquals(View.GONE, welcome.progressBar.getVisibility());
        // A failed connect keeps the user on Welcome.
        assertFalse(welcome.isFinishing());

        // Skip leaves the wrong code out; a Facebook user without pages goes on to create a shop
        ApiConfig.apiBaseUrl = api;
        welcome.referralEditText.setText("NOSUCHCODE");
        welcome.findViewById(R.id.ivFBSignin).performClick();
        // Waits for the referral check dialog itself, since the latest dialog may still be the
        // earlier one without an invalid view.
        Host.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.invalid) != null);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(SignIn.waitShown(again.findViewById(R.id.invalid)));
        // Skip signs in without the code, so the stored user row has no referral_code.
        again.findViewById(R.id.btn_skip).performClick();
        assertTrue(Host.waitFor(welcome::isFinishing));
        JSONObject user = server.table("users").getJSONObject("101");
        assertEquals("fb_10159876", user.getString("login_id"));
        assertFalse(user.has("referral_code"));
        // The default here is false, so true proves the no-pages flag was written.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(welcome).getBoolean("IS_FB_PAGE_NA", false));
        assertEquals(CreateShopActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }
}
