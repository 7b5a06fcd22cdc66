/*
 * Robolectric tests for the seller dashboard, MainActivity: its tiles, share strip, drawer,
 * exhibition banner, first-visit prompts and error paths. signIn builds the server's state through
 * real HTTP posts and then seeds prefs as a signed-in seller with shop 301 and page 201;
 * OthersActivityTest reuses it. dashboard waits until the activity has fetched the shop and stored
 * STORE_NAME. waitTimed polls while moving the main looper's clock forward. tap and tapPrompt
 * click views found by their text, or the topmost overlay. Facebook's ShareDialog keeps a static
 * list of shown content, so the tests that read it clear it first.
 */
package com.soldebex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.soldebex.Host;
import com.soldebex.R;
import com.soldebex.app.ApiConfig;
import com.soldebex.share.FbShareActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.SellerApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private SellerApiServer server;
    private SharedPreferences prefs;

    @Before
    public void startServer() throws Exception {
        server = SellerApiServer.start();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A seller who signed up, made a shop and set a page earlier: the server's state and the prefs the sign-in writes. */
    static void signIn(SellerApiServer server, SharedPreferences prefs, String valid) throws Exception {
        // After these two posts the server holds user 101, seller 501 and shop 301, which are the
        // ids written to prefs below.
        post("connect", new JSONObject().put("service", "fb").put("login_id", "fb_10154321")
                .put("password", "test-user-token").put("name", "Priya Sharma").put("is_seller", "1"));
        post("seller/add_store", new JSONObject().put("seller_id", "501").put("store_name", "Priya's Boutique")
                .put("phone", "9812345678").put("identifier", "priyas"));
        // Clears any access token left from an earlier test. The login manager's fields are then
        // reset so a login returns the same token that was posted as the connect password, and is
        // neither cancelled nor refused.
        AccessToken.setCurrentAccessToken(null);
        LoginManager.testToken = "test-user-token";
        LoginManager.testGranted = null;
        LoginManager.testCancel = false;
        LoginManager.testRefuse = false;
        // The shop's valid flag is chosen per test: "1" for a published shop, "0" in errorPaths to
        // reach the not-published dialog.
        server.table("shops").getJSONObject("301").put("valid", valid);
        server.table("users").getJSONObject("101").put("page_id", "201");
        // commit writes these values synchronously, before the activity reads them. The
        // first-visit and showcase values turn the first-visit prompts off; the first-visit test
        // turns them back on.
        prefs.edit().putString("USER_ID", "101").putString("SELLER_ID", "501").putString("SELLER_STORE_ID", "301")
                .putBoolean("IS_SIGNED_IN", true).putBoolean("IS_SELLER_SIGNED_IN", true).putBoolean("IS_FB_PAGE_SET", true)
                .putBoolean("FIRST_VISIT_DASHBOARD", false).putBoolean("HEAD_SHOWCASE_SHOWN", true).commit();
    }

    // Posts to the stand-in as an earlier session of the app did.
    private static void post(String path, JSONObject body) throws Exception {
        // The path is appended to the API base URL, so "connect" becomes apiBaseUrl + "connect".
        HttpURLConnection c = (HttpURLConnection) new URL(ApiConfig.apiBaseUrl + path).openConnection();
        // Enabling output makes HttpURLConnection send a POST once the body is written.
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // Reading the response is what completes the request. An error status throws here, so a
        // post the server refuses fails the test.
        c.getInputStream().close();
    }

    private MainActivity dashboard(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // STORE_NAME appears only after the shop fetch. Once set it stays, so later calls in the
        // same test return at once.
        Host.waitFor(() -> prefs.contains("STORE_NAME"));
        return activity;
    }

    // Lets time pass too: Picasso and delayed posts need the clock to move.
    private static boolean waitTimed(BooleanSupplier condition) {
        return Host.waitFor(() -> {
            // Each poll moves the clock 300 ms and runs the posts that become due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return condition.getAsBoolean();
        });
    }

    private static String started(Activity activity) {
        // Throws if the activity started nothing. The short class name is relative to the package,
        // for example ".main.LauncherActivity".
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent().getShortClassName();
    }

    @Test
    public void dashboardTilesOpenTheirScreens() throws Exception {
        signIn(server, prefs, "1");
        // The unread ids are stored between commas. ",124,125," holds two ids, which is the "2"
        // the counter is expected to show below.
        prefs.edit().putString("UNREAD_UPDATES", ",124,125,").commit();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Host.waitFor(launcher::isFinishing);
        // Follows the launcher's started intent into the dashboard.
        MainActivity main = (MainActivity) Host.follow(launcher);
        Host.waitFor(() -> prefs.contains("STORE_NAME"));
        assertEquals("Priya's Boutique", main.toolbarTitle.getText().toString());
        // The subtitle builds the shop URL from the identifier "priyas" given in add_store.
        assertEquals("http://priyas.storefront.example", main.toolbarSubtitle.getText().toString());
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_unread_counter)).getText().toString());

        // tiles and screens are parallel arrays: clicking tiles[i] must open screens[i], so both
        // must keep the same order and length.
        int[] tiles = {R.id.tile_shop, R.id.tile_products, R.id.tile_subscribers, R.id.tile_orders, R.id.tile_meesho_supply,
                R.id.tile_updates, R.id.tile_coupons, R.id.tile_others};
        String[] screens = {".seller.EditShopActivity", ".seller.inventory.InventoryActivity", ".seller.CustomerListActivity",
                ".seller.order.OrderListActivity", ".supply.SupplyCatalogsActivity", ".updates.UpdatesActivity",
                ".coupon.CouponsActivity", ".main.OthersActivity"};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            Activity screen = Host.follow(main);
            // getLocalClassName is relative to the package, so a leading dot is added to match the
            // names above.
            assertEquals(screens[i], "." + screen.getLocalClassName());
        }
        main.findViewById(R.id.tile_buyers_version).performClick();
        // For a published shop, the buyer's-version tile opens a view intent on the shop URL.
        assertEquals("http://priyas.storefront.example", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareShopFromTheStrip() throws Exception {
        signIn(server, prefs, "1");
        // The shown list is static, so it is cleared to keep index 0 for this test's share.
        com.facebook.share.widget.ShareDialog.shown.clear();
        MainActivity main = dashboard(new Intent());
        String subscribeUrl = "http://priyas.storefront.example/subscribe";

        main.findViewById(R.id.deep_link_url_share_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // Every share in the strip uses the shop's subscribe URL.
        assertEquals(subscribeUrl, clipboard.getText().toString());
        assertEquals("Shop url copied to clipboard", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.deep_link_url_share_fb_img).performClick();
        assertEquals(subscribeUrl, com.facebook.share.widget.ShareDialog.shown.get(0).contentUrl.toString());

        main.findViewById(R.id.deep_link_url_share_wa_img).performClick();
        // The WhatsApp share is a direct intent aimed at that app's package.
        Intent whatsApp = shadowOf(main).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertTrue(whatsApp.getStringExtra(Intent.EXTRA_TEXT).endsWith(subscribeUrl));

        main.findViewById(R.id.deep_link_url_share_common).performClick();
        // The generic share wraps a SEND intent in a chooser; the text is read from the inner
        // intent.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(subscribeUrl));
    }

    @Test
    public void drawerAboutFeedbackAndLogout() throws Exception {
        signIn(server, prefs, "1");
        MainActivity main = dashboard(new Intent());
        main.openDrawer();
        // Drawer rows in order: 0 Dashboard, 1 Logout, 2 About, 3 Send Feedback. The getChildAt
        // indices below depend on this order.
        assertEquals("Dashboard\nLogout\nAbout\nSend Feedback\n", Host.screenText(main.drawer));
        main.drawer.getChildAt(2).performClick();
        // Idling runs the drawer close and the fragment change before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.drawer.isShown());
        assertTrue(Host.screenText(main.findViewById(R.id.fragment_container)).startsWith("Soldebex helps you run"));

        // The loop sends two entries, so the second one lands at index 1 of the server's feedback
        // array.
        String[] feedback = {"Please add bulk price edit", "Orders page is great"};
        for (String text : feedback) {
            main.openDrawer();
            main.drawer.getChildAt(3).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.feedback_send).performClick();
            View submit = dialog.findViewById(R.id.feedback_submit);
            assertFalse(submit.isEnabled()); // nothing typed yet
            ((EditText) dialog.findViewById(R.id.et_feedback)).setText(text);
            assertTrue(submit.isEnabled());
            submit.performClick();
            // The reset comes after the click because the submit is async. It drops the toast from
            // the earlier round, so the wait ends only on this submit's toast.
            ShadowToast.reset();
            Host.waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("Thanks for the feedback!", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(feedback[1], server.state.getJSONArray("feedback").getJSONObject(1).getString("feedback"));

        // A push token is given to the user so its removal on logout can be seen.
        server.table("users").getJSONObject("101").put("gcm_token", "token-1");
        main.openDrawer();
        main.drawer.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Host.waitFor(main::isFinishing);
        // A successful logout removes the token on the server, clears the local user id, and sends
        // the seller back to the launcher.
        assertFalse(server.table("users").getJSONObject("101").has("gcm_token"));
        assertFalse(prefs.contains("USER_ID"));
        assertEquals(".main.LauncherActivity", started(main));
    }

    @Test
    public void exhibitionBannerAndItsShare() throws Exception {
        signIn(server, prefs, "1");
        com.facebook.share.widget.ShareDialog.shown.clear();
        MainActivity main = dashboard(new Intent());
        // Creating the dashboard starts ExhibitionService. Robolectric only records started
        // services, so the test runs the service's work by hand next.
        assertEquals(".main.ExhibitionService", shadowOf(main).getNextStartedService().getComponent().getShortClassName());
        Robolectric.buildService(ExhibitionService.class).create().get().onHandleIntent(new Intent());
        // The banner appears only as time passes, so the wait moves the clock.
        assertTrue(waitTimed(() -> main.findViewById(R.id.iv_exhibition_banner) != null));
        assertEquals(server.state.getJSONObject("exhibition").getString("share_text"), prefs.getString("EXHIBITION_SHARE_TEXT", null));

        ((View) main.findViewById(R.id.iv_exhibition_banner).getParent()).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        // The choice dialog offers exactly two targets under its title.
        assertEquals("Share Exhibition to...\nFacebook Wall\nFacebook Page\n", Host.screenText(choice.getWindow().getDecorView()));
        tap(choice.getWindow().getDecorView(), "Facebook Wall");
        // The wall share goes through ShareDialog with the fixed exhibition URL.
        assertEquals(AppConstants.EXHIBITION_URL, com.facebook.share.widget.ShareDialog.shown.get(0).contentUrl.toString());
        ((View) main.findViewById(R.id.iv_exhibition_banner).getParent()).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Facebook Page");
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(FbShareActivity.class.getName(), page.getComponent().getClassName());
        // The page share opens FbShareActivity with the creative that the service saved in prefs.
        assertEquals(prefs.getString("EXHIBITION_SHARE_CREATIVE", null), page.getStringArrayListExtra("EXHIBITION_CREATIVE").get(0));

        // The exhibition is over: the next fetch clears it and the banner goes.
        server.state.getJSONObject("exhibition").put("active", false);
        Robolectric.buildService(ExhibitionService.class).create().get().onHandleIntent(new Intent());
        // The clock must move here too before the banner is removed.
        assertTrue(waitTimed(() -> main.findViewById(R.id.iv_exhibition_banner) == null));
        assertFalse(prefs.contains("EXHIBITION_BANNER"));
    }

    @Test
    public void startShopWhenThereIsNoShop() throws Exception {
        // No signIn here, so empty prefs give the no-shop screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Start your online shop in minutes\nGet started\n", Host.screenText(main.findViewById(R.id.fragment_container)));
        main.findViewById(R.id.btn_get_started).performClick();
        Intent welcome = shadowOf(main).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        // Get started opens Welcome with QUICK_SIGNIN set to true.
        assertTrue(welcome.getBooleanExtra("QUICK_SIGNIN", false));
    }

    @Test
    public void firstVisitPromptsNotificationsAndPageToken() throws Exception {
        signIn(server, prefs, "1");
        // Turns the first-visit prompts back on and picks page 202 as the default page.
        prefs.edit().putBoolean("FIRST_VISIT_DASHBOARD", true).putBoolean("HEAD_SHOWCASE_SHOWN", false)
                .putString("DEFAULT_FB_PAGE_ID", "202").commit();
        MainActivity first = dashboard(new Intent());
        // On the first visit the flag is cleared and the bubble settings screen opens, without the
        // "More" prompt.
        assertTrue(waitTimed(() -> !prefs.getBoolean("FIRST_VISIT_DASHBOARD", true)));
        assertEquals(".head.MeeshoHeadSettingsActivity", started(first));
        assertFalse(Host.screenText(first.getWindow().getDecorView()).contains("Tap on More"));

        // Later visits point at "More" until the bubble showcase was seen; a Facebook "Shop Now" notification
        // refreshes the default page's token first.
        android.os.Bundle cta = new android.os.Bundle();
        // This bundle flag marks the notification as a Facebook "Shop Now" call to action.
        cta.putBoolean("FB_SHOP_URL_CTA", true);
        MainActivity next = dashboard(new Intent().putExtra("NOTIFICATION_DATA", org.parceler.Parcels.wrap(
                new com.soldebex.gcmutils.NotificationData("Shop Now", "", "fb_shop_url_cta", null, false, null, cta,
                        java.util.Collections.singletonList("SectionFragment")))));
        // The token for default page 202 is fetched and stored as "page-token-202".
        assertTrue(Host.waitFor(() -> prefs.contains("DEFAULT_FB_PAGE_TOKEN")));
        assertEquals("page-token-202", prefs.getString("DEFAULT_FB_PAGE_TOKEN", null));
        Intent service = shadowOf(next).getNextStartedService();
        while (service.getComponent().getShortClassName().endsWith("ExhibitionService")) service = shadowOf(next).getNextStartedService();
        assertEquals(".onboarding.ShopUrlCtaService", service.getComponent().getShortClassName());
        assertTrue(Host.screenText(next.getWindow().getDecorView()).contains("Tap on More"));
        // Touching the "More" prompt opens OthersActivity, which shows its own prompt.
        OthersActivity others = (OthersActivity) Host.follow(tapPrompt(next));
        assertTrue(Host.screenText(others.getWindow().getDecorView()).contains("Tap here to access Meesho Bubble settings"));
        // Touching that prompt opens bubble settings and records the showcase as seen.
        assertEquals(".head.MeeshoHeadSettingsActivity", started(tapPrompt(others)));
        assertTrue(prefs.getBoolean("HEAD_SHOWCASE_SHOWN", false));

        com.facebook.share.widget.ShareDialog.shown.clear();
        // A notification aimed at the banner share dialog opens the exhibition wall share as soon
        // as the dashboard opens.
        com.soldebex.gcmutils.NotificationData data = new com.soldebex.gcmutils.NotificationData("Exhibition", "Share it",
                "EXHIBITION", null, false, null, null, java.util.Collections.singletonList("BannerShareDialog"));
        // STORE_NAME is already set, so this dashboard returns without waiting.
        dashboard(new Intent().putExtra("NOTIFICATION_DATA", org.parceler.Parcels.wrap(data)));
        assertEquals(AppConstants.EXHIBITION_URL, com.facebook.share.widget.ShareDialog.shown.get(0).contentUrl.toString());
    }

    @Test
    public void errorPaths() throws Exception {
        // valid "0" marks the shop as not published.
        signIn(server, prefs, "0");
        MainActivity main = dashboard(new Intent());
        main.findViewById(R.id.tile_buyers_version).performClick();
        assertTrue(Host.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("Your shop is not published yet"));

        // Blank feedback passes the empty check but the server refuses it.
        main.sendSellerFeedback("   ");
        assertTrue(Host.waitFor(() -> ShadowToast.getLatestToast() != null));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Internet connection error"));
        // The refused feedback leaves no feedback array on the server.
        assertFalse(server.state.has("feedback"));

        // Logout that the server refuses keeps the seller signed in.
        ShadowToast.reset();
        // Removing the user makes the server refuse the logout call.
        server.table("users").remove("101");
        main.logOutUser();
        assertTrue(Host.waitFor(() -> ShadowToast.getLatestToast() != null));
        assertTrue(prefs.getBoolean("IS_SIGNED_IN", false));
        assertFalse(main.isFinishing());

        // A shop the server does not know: connection error, the toolbar keeps the app name.
        ShadowToast.reset();
        // The prefs are cleared and then point at store 999, which the server does not have.
        prefs.edit().clear().putBoolean("IS_SELLER_SIGNED_IN", true).putString("SELLER_ID", "501").putString("SELLER_STORE_ID", "999").commit();
        MainActivity unknown = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Host.waitFor(() -> ShadowToast.getLatestToast() != null));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Internet connection error"));
        // When the shop fetch fails, the toolbar keeps the app name instead of a store name.
        assertEquals(unknown.getString(R.string.app_name), unknown.toolbarTitle.getText().toString());
    }

    // Touches the tap-target prompt shown on top of the activity.
    private static Activity tapPrompt(Activity activity) {
        // A condition that is already true runs one 300 ms step, so the prompt is shown before it
        // is touched.
        waitTimed(() -> true);
        android.view.ViewGroup decor = (android.view.ViewGroup) activity.getWindow().getDecorView();
        // The prompt is the last child added to the decor view. The event is ACTION_DOWN (action
        // 0) at point (1, 1) with times 0.
        decor.getChildAt(decor.getChildCount() - 1).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, 1, 1, 0));
        return activity;
    }

    /**
     * Walks the view tree depth first and clicks each TextView whose text matches exactly. Because
     * the walk goes on after a match, duplicate labels are all clicked, and no match does nothing.
     */
    static void tap(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) tap(((android.view.ViewGroup) root).getChildAt(i), text);
        }
    }
}
