/*
 * Covers the screen that lists a signed-in seller's Facebook pages as cards for starting a shop.
 * The first test imports a page: the card opens CreateShopActivity with the form and logo taken
 * from the page, the suggested shop link is replaced after hitting one in use, and the test checks
 * the stored shop, the page saved on the user, the stored preferences and the ShopUrlCtaService
 * run that sets the page's Shop Now link. The second refuses the Facebook login, leaving only the
 * card for sellers without a page, which opens an empty shop form. Two helpers click a card by
 * name and type a shop link, then wait for its check.
 */
package com.soldebex.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.soldebex.Host;
import com.soldebex.R;
import com.soldebex.main.MainActivity;
import com.soldebex.main.SignIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.SellerApiServer;

@RunWith(RobolectricTestRunner.class)
public class ImportShopActivityTest {
    private SellerApiServer server;

    @Before
    public void startServer() throws Exception {
        server = SellerApiServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
        SignIn.resetFacebook();
    }

    /** Clicks the button of the card whose name is the given one. */
    private static void pick(ImportShopActivity activity, String name) {
        // Only laid-out children of the RecyclerView are searched, and every card with the given
        // name has its button clicked.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tv_page_name)).getText().toString().equals(name)) {
                list.getChildAt(i).findViewById(R.id.btn_import).performClick();
            }
        }
    }

    /**
     * Types a link and waits for the check to reach the expected state: 2 for free, 3 for taken.
     */
    private static void typeLink(CreateShopActivity shop, String link, int state) {
        shop.subdomainField.setText(link);
        Host.waitFor(() -> shop.urlCheckState == state);
    }

    @Test
    public void importPageAsShop() throws Exception {
        // Another shop holds the link jaipur, which is tried below to reach the taken case.
        server.table("shops").put("300", new JSONObject().put("store_identifier", "jaipur")); // another seller's shop
        Activity welcome = SignIn.start();
        welcome.findViewById(R.id.ivFBSignin).performClick();
        Host.waitFor(welcome::isFinishing);
        ImportShopActivity imports = (ImportShopActivity) Host.follow(welcome);
        RecyclerView list = (RecyclerView) imports.findViewById(R.id.recycler_view);
        // The cards load after the page fetch; the list includes the page cards and a last card
        // for sellers without a page.
        Host.waitFor(() -> list.getChildCount() == 4);
        String cards = Host.screenText(list);
        assertTrue(cards, cards.contains("Jaipur Handicrafts\nArts & Crafts Store\nSelect this page\nPriya's Boutique\n"
                + "Clothing (Brand)\nSelect this page\nI don't have a Facebook page\nSet up now\n"));

        pick(imports, "Priya's Boutique");
        CreateShopActivity shop = (CreateShopActivity) Host.follow(imports);
        // Coming from a page card sets importExisting.
        assertTrue(shop.importExisting);
        String form = Host.screenText(shop.findViewById(R.id.basic_detail_layout));
        // The form is prefilled from the page's name, phone, description, city and email.
        assertTrue(form, form.contains("Priya's Boutique\n9812345678\nHandpicked sarees and kurtis from Jaipur\nJaipur\nboutique@example.com\n"));
        // The logo loads asynchronously, so each poll advances the clock 50 ms for batched image
        // deliveries.
        assertTrue(Host.waitFor(() -> {
            SignIn.idleFor(50);
            return shop.logoSelected; // the page's picture becomes the logo
        }));
        shop.findViewById(R.id.btn_submit).performClick();
        // Submit opens the link dialog and checks the suggested link, which is free.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && shop.urlCheckState == 2);
        Dialog link = ShadowDialog.getLatestDialog();
        // The suggestion is the shop name lowercased with its space and apostrophe removed.
        assertEquals("priyasboutique", shop.subdomainField.getText().toString());
        typeLink(shop, "jaipur", 3);
        assertTrue(shop.crossShopUrl.isShown());
        link.findViewById(R.id.btn_confirm_link).performClick();
        assertEquals("This shop link is not available. Please try another one.", ShadowToast.getTextOfLatestToast());
        typeLink(shop, "priyajaipur", 2);
        link.findViewById(R.id.btn_confirm_link).performClick();
        Host.waitFor(() -> shadowOf(shop).peekNextStartedActivity() != null);

        assertEquals(HandHoldingActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
        JSONObject stored = server.table("shops").getJSONObject("301");
        assertEquals("priyajaipur|Priya's Boutique|Jaipur|boutique@example.com", stored.getString("store_identifier") + "|"
                + stored.getString("store_name") + "|" + stored.getString("city") + "|" + stored.getString("email"));
        // The stored logo is the page picture's file.
        assertTrue(stored.getString("logo").endsWith("img_1.jpg"));
        // The imported page is saved on the user as page 201.
        assertEquals("201", server.table("users").getJSONObject("101").getString("page_id"));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(shop);
        // Preferences hold the new shop id, its link and the page token.
        assertEquals("301 priyajaipur page-token-201", prefs.getString("SELLER_STORE_ID", "") + " "
                + prefs.getString("SELLER_STORE_IDENTIFIER", "") + " " + prefs.getString("DEFAULT_FB_PAGE_TOKEN", ""));

        // the page's "Shop Now" button is pointed at the new shop
        assertNotNull(SignIn.runService(shop, ShopUrlCtaService.class));
        // Index 0 is the page that was imported.
        JSONObject page = server.state.getJSONObject("signin").getJSONObject("fb_users").getJSONObject("test-user-token")
                .getJSONArray("pages").getJSONObject(0);
        assertTrue(Host.waitFor(() -> page.has("call_to_action")));
        assertEquals("http://priyajaipur.storefront.example", page.getJSONObject("call_to_action").getString("web_url"));

        assertEquals(MainActivity.class, SignIn.start().getClass());
    }

    @Test
    public void loginRefusedLeavesSetupCard() throws Exception {
        LoginManager.testRefuse = true;
        ImportShopActivity imports = Robolectric.buildActivity(ImportShopActivity.class).setup().get();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(Host.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("Cancelled\n"));
        // Refused login leaves only the card for sellers without a page.
        assertEquals(1, imports.pageItems.size());

        pick(imports, "I don't have a Facebook page");
        Intent next = shadowOf(imports).getNextStartedActivity();
        assertEquals(CreateShopActivity.class.getName(), next.getComponent().getClassName());
        // That card opens the shop form without the import extra and makes no server request.
        assertFalse(next.hasExtra("IMPORT_EXISTING_SHOP"));
        assertTrue(server.requests.isEmpty());
    }
}
