/*
 * Robolectric tests for FbReloginActivity, the screen the app opens when prefs carry
 * IS_RELOGIN_NEEDED, which signs the seller into Facebook again and then routes onward. Setup
 * starts a local SellerApiServer, signs in a seller with a shop through SignIn, and seeds prefs
 * for user 101, seller 501, store 301 and page 201. Teardown stops the server and resets the
 * Facebook state. One test walks the whole relogin from app start to the dashboard, checking the
 * requests and the token written back. The other builds the activity directly with each
 * combination of its three intent flags and reads which screen it starts.
 */
package com.soldebex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.soldebex.Host;
import com.soldebex.onboarding.CreateShopActivity;
import com.soldebex.onboarding.ImportShopActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.SellerApiServer;

@RunWith(RobolectricTestRunner.class)
public class FbReloginActivityTest {
    private SellerApiServer server;
    private SharedPreferences prefs;

    @Before
    public void startServer() throws Exception {
        server = SellerApiServer.start();
        // SignIn works against the server that was just started, so this call must come after
        // start.
        SignIn.sellerWithShop(server);
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The relogin flag is what makes SignIn.start() land on FbReloginActivity. Because the
        // flag is set here, the launcher sends every test in this class through relogin first.
        prefs.edit().putString("USER_ID", "101").putString("SELLER_ID", "501").putString("SELLER_STORE_ID", "301")
                .putString("DEFAULT_FB_PAGE_ID", "201").putBoolean("IS_SIGNED_IN", true)
                .putBoolean("IS_RELOGIN_NEEDED", true).apply();
    }

    @After
    public void stopServer() {
        server.stop();
        // Facebook state is reset after each test so a token written in one test cannot reach the
        // next.
        SignIn.resetFacebook();
    }

    /**
     * Builds FbReloginActivity with the three launcher flags and returns the class name of the
     * screen it starts. If the activity started nothing, this throws rather than returning null.
     */
    private String routeOf(boolean storeCreated, boolean pageNA, boolean pageSet) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FbReloginActivity.class)
                .putExtra("isStoreCreated", storeCreated).putExtra("isFbPageNA", pageNA).putExtra("isFbPageSet", pageSet);
        FbReloginActivity activity = Robolectric.buildActivity(FbReloginActivity.class, intent).setup().get();
        // The activity routes and finishes on its own after its async work, so the started intent
        // is read only once it is finishing.
        Host.waitFor(activity::isFinishing);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void expiredFacebookTokenLogsInAgain() throws Exception {
        // The server's table gives the live user object, so the token check at the end sees what
        // the relogin wrote.
        JSONObject user = server.table("users").getJSONObject("101");
        // Setting page 201 on the server makes the launcher report a page as set, which is
        // asserted just below.
        SignIn.post(server, "api/1.0/seller/chat/update_page", new JSONObject().put("id", "101").put("page_id", "201"));
        // The token is marked expired only after the page post, so that post still succeeds.
        user.put("fb_token", "expired-token");

        FbReloginActivity relogin = (FbReloginActivity) SignIn.start();
        assertTrue(relogin.isStoreCreated && relogin.isFbPageSet && !relogin.isFbPageNA);
        Host.waitFor(relogin::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(relogin).getNextStartedActivity().getComponent().getClassName());
        // The first request is the test's own post. After it come the launcher call, the Graph
        // check of the expired token, and the connect that stores the new one.
        assertEquals("[/api/1.0/seller/chat/update_page, /api/1.0/seller/launcher, /graph/me, /api/1.0/connect]",
                server.requests.toString());
        assertEquals("test-user-token", user.getString("fb_token"));
        assertEquals("101", prefs.getString("USER_ID", ""));
        // The relogin removes the flag instead of setting it to false.
        assertFalse(prefs.contains("IS_RELOGIN_NEEDED"));
        assertEquals("201", prefs.getString("DEFAULT_FB_PAGE_ID", "")); // kept: the page is set
        // With the flag gone, the next app start goes straight to the dashboard.
        assertEquals(MainActivity.class, SignIn.start().getClass());
    }

    @Test
    public void routesByLauncherFlags() throws Exception {
        // Traces through the flags: no store with no page gives CreateShop; no store with a page
        // available gives ImportShop; a store with no page gives Main; a store with a page
        // available but none set gives SetDefaultFbPage.
        assertEquals(CreateShopActivity.class.getName(), routeOf(false, true, false));
        assertEquals(ImportShopActivity.class.getName(), routeOf(false, false, false));
        assertEquals(MainActivity.class.getName(), routeOf(true, true, false));
        assertEquals(SetDefaultFbPageActivity.class.getName(), routeOf(true, false, false));
        // The last route drops the stored default page, so the seller picks one again.
        assertFalse(prefs.contains("DEFAULT_FB_PAGE_ID")); // a page not set is chosen again
    }
}
