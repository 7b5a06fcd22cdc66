/*
 * Exercises the screen where a signed-in seller picks which of their Facebook pages belongs to the
 * shop, driving it under Robolectric against a SellerApiServer started before each test and
 * stopped after it. Setup signs in a seller who already has a shop and keeps the default shared
 * preferences, which the tests seed and read to check what each flow stores. One test follows the
 * route from the Welcome sign-in through the page list to MainActivity. Another covers cancelling
 * the list, skipping, a refused Facebook login and an account without pages. The last checks that
 * MainActivity, opened from a notification, fetches the page token and starts ShopUrlCtaService.
 */
package com.soldebex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.login.LoginManager;
import com.soldebex.Host;
import com.soldebex.R;
import com.soldebex.onboarding.ShopUrlCtaService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.SellerApiServer;

@RunWith(RobolectricTestRunner.class)
public class SetDefaultFbPageActivityTest {
    /**
     * Each test gets its own server, whose tables, state and request log are what the assertions
     * read.
     */
    private SellerApiServer server;
    private SharedPreferences prefs;

    @Before
    public void startServer() throws Exception {
        server = SellerApiServer.start();
        // sellerWithShop posts the connect and add_store calls and then clears the request log, so
        // a test sees only its own requests.
        SignIn.sellerWithShop(server);
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
        // Clears the current access token and the LoginManager test flags; without this a
        // testRefuse or testToken set here would carry into the next test class.
        SignIn.resetFacebook();
    }

    /**
     * Waits for the activity to finish, then takes the next started activity's class name;
     * getNextStartedActivity removes that intent from the queue, so a second call returns the one
     * after it, and an empty queue makes getComponent throw a NullPointerException.
     */
    private String next(SetDefaultFbPageActivity activity) {
        Host.waitFor(activity::isFinishing);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void returningSellerChoosesPage() throws Exception {
        // a seller with a shop signs in on a new phone: Welcome routes to the page choice
        WelcomeActivity welcome = (WelcomeActivity) SignIn.start();
        welcome.findViewById(R.id.ivFBSignin).performClick();
        Host.waitFor(welcome::isFinishing);
        // 301 is the shop that sellerWithShop created, so the sign-in has loaded the existing shop
        // before routing on.
        assertEquals("301", prefs.getString("SELLER_STORE_ID", ""));
        SetDefaultFbPageActivity activity = (SetDefaultFbPageActivity) Host.follow(welcome);
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The list shows the title and then the three pages; clickOnItem(1) picks the second
        // entry, which the assertions below find saved as page 202.
        assertEquals("Select your shop's Facebook page\nPriya's Boutique\nJaipur Handicrafts\nPriya Cooks\n",
                Host.screenText(dialog.getWindow().getDecorView()));
        // pageManager holds the same three pages the list shows.
        assertEquals(3, activity.pageManager.getPages().size());
        shadowOf(dialog).clickOnItem(1);

        assertEquals(MainActivity.class.getName(), next(activity));
        JSONObject user = server.table("users").getJSONObject("101");
        // Page id and page token are joined with a space so one comparison checks both fields of
        // the user row.
        assertEquals("202 page-token-202", user.getString("page_id") + " " + user.getString("page_access_token"));
        assertEquals("202", prefs.getString("DEFAULT_FB_PAGE_ID", ""));
        assertTrue(prefs.getBoolean("IS_FB_PAGE_SET", false));
        assertEquals(MainActivity.class, SignIn.start().getClass()); // the launcher now finds the page set
    }

    @Test
    public void skipNoPagesAndRefusal() throws Exception {
        // Only USER_ID is seeded, because the activity is built directly rather than reached
        // through the launcher.
        prefs.edit().putString("USER_ID", "101").apply();
        SetDefaultFbPageActivity activity = Robolectric.buildActivity(SetDefaultFbPageActivity.class).setup().get();
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Cancelling the list instead of picking keeps the activity open and brings up both the
        // Skip and Try again buttons.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        View skip = activity.findViewById(R.id.btn_skip_now);
        assertTrue(Host.waitFor(skip::isShown));
        assertTrue(activity.findViewById(R.id.btn_try_again).isShown());
        skip.performClick();
        assertEquals(MainActivity.class.getName(), next(activity));
        // Skipping saves no page on the server: user 101 has no page_id.
        assertFalse(server.table("users").getJSONObject("101").has("page_id"));

        // The reset drops the token from the first run, so the new activity must log in again, and
        // with testRefuse set that login is refused.
        SignIn.resetFacebook();
        LoginManager.testRefuse = true;
        activity = Robolectric.buildActivity(SetDefaultFbPageActivity.class).setup().get();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(Host.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("Cancelled\n"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_try_again).getVisibility());

        // Try again, now as a Facebook user without pages
        LoginManager.testRefuse = false;
        // The token picks which Facebook user logs in; this one manages no pages.
        LoginManager.testToken = "new-seller-token";
        // The refused dialog is kept because the latest dialog stays non-null; waiting for a
        // different one is how the next dialog is detected.
        Dialog refused = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.btn_try_again).performClick();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != refused);
        Dialog none = ShadowDialog.getLatestDialog();
        assertEquals("No Facebook page found\nYou do not manage any Facebook page yet. You can set your shop's page later.\nOK\n",
                Host.screenText(none.getWindow().getDecorView()));
        ((MaterialDialog) none).getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming the no-pages dialog also leads to MainActivity.
        assertEquals(MainActivity.class.getName(), next(activity));
    }

    @Test
    public void pageTokenRefreshSetsShopNowButton() throws Exception {
        // Seeds a signed-in seller with page 203 as default but no page token, so MainActivity has
        // to fetch one.
        prefs.edit().putString("USER_ID", "101").putString("SELLER_ID", "501").putString("SELLER_STORE_ID", "301")
                .putString("SELLER_STORE_IDENTIFIER", "priyas").putString("DEFAULT_FB_PAGE_ID", "203")
                .putBoolean("IS_SIGNED_IN", true).apply();
        android.os.Bundle cta = new android.os.Bundle();
        cta.putBoolean("FB_SHOP_URL_CTA", true);
        // The notification has the fb_shop_url_cta type and the FB_SHOP_URL_CTA flag in its extras
        // bundle, which is what makes MainActivity act on the page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("NOTIFICATION_DATA", org.parceler.Parcels.wrap(
                        new com.soldebex.gcmutils.NotificationData("Shop Now", "", "fb_shop_url_cta", null, false, null, cta,
                                java.util.Collections.singletonList("SectionFragment"))))).setup().get();
        // The token key appears only once the refresh has stored it; waiting on contains avoids
        // reading a missing value.
        Host.waitFor(() -> prefs.contains("DEFAULT_FB_PAGE_TOKEN"));
        assertEquals("page-token-203", prefs.getString("DEFAULT_FB_PAGE_TOKEN", ""));
        // runService finds the started ShopUrlCtaService intent and runs it; a non-null result
        // proves MainActivity started it.
        assertNotNull(SignIn.runService(main, ShopUrlCtaService.class));
        // The test user's page at index 2 is the one expected to change for default page 203.
        JSONObject page = server.state.getJSONObject("signin").getJSONObject("fb_users").getJSONObject("test-user-token")
                .getJSONArray("pages").getJSONObject(2);
        assertTrue(Host.waitFor(() -> page.has("call_to_action")));
        // The store identifier priyas becomes the subdomain of the page's web_url.
        assertEquals("http://priyas.storefront.example", page.getJSONObject("call_to_action").getString("web_url"));
    }
}
