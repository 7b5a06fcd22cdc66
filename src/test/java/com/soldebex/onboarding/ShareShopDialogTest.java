/*
 * Checks the dialog that InventoryActivity shows when opened from hand-holding, offering to share
 * the new shop on Facebook and WhatsApp. Setup creates a seller with a shop on a fresh
 * SellerApiServer and seeds the preferences with the store name, link and logo URL the dialog
 * builds its share content from. The test shares on Facebook, checks the recorded post and the
 * button turning to DONE, sends a WhatsApp intent, ticks that option only after the activity
 * resumes, and closes the dialog.
 */
package com.soldebex.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.Button;

import com.facebook.share.widget.ShareDialog;
import com.facebook.share.model.ShareLinkContent;
import com.soldebex.Host;
import com.soldebex.R;
import com.soldebex.main.SignIn;
import com.soldebex.seller.inventory.InventoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.SellerApiServer;

@RunWith(RobolectricTestRunner.class)
public class ShareShopDialogTest {
    private SellerApiServer server;

    @Before
    public void startServer() throws Exception {
        server = SellerApiServer.start();
        SignIn.sellerWithShop(server);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("USER_ID", "101").putString("SELLER_ID", "501").putString("SELLER_STORE_ID", "301")
                .putString("SELLER_STORE_IDENTIFIER", "priyas").putString("STORE_NAME", "Priya's Boutique")
                .putString("SHOP_LOGO_URL", server.baseUrl() + "/api/images/default_logo.png").apply();
        // ShareDialog.shown collects the posts shown; clearing it makes index 0 this test's post.
        ShareDialog.shown.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void shareNewShopOnFacebookAndWhatsApp() throws Exception {
        // the first product added from hand-holding leads to the inventory, which offers to share the shop
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InventoryActivity.class).putExtra("FROM_HANDHOLDING", true);
        // The controller is kept so the activity can be paused and resumed later.
        ActivityController<InventoryActivity> controller = Robolectric.buildActivity(InventoryActivity.class, intent).setup();
        // Waits for the dialog that has the CTA button, since the latest dialog can be another one
        // first.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_cta) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Share your shop with your customers\nShare on Facebook\nShare on WhatsApp\nSKIP\n",
                Host.screenText(dialog.getWindow().getDecorView()));

        dialog.findViewById(R.id.card_view_fb_share).performClick();
        Host.waitFor(() -> dialog.findViewById(R.id.tick_mark_fb).isShown());
        ShareLinkContent post = ShareDialog.shown.get(0);
        // The title joins the store name with a fixed suffix, and the link adds /subscribe to the
        // shop's address.
        assertEquals("Priya's Boutique | Storefront Shop", post.contentTitle);
        assertEquals("http://priyas.storefront.example/subscribe", post.contentUrl.toString());
        assertTrue(post.imageUrl.toString().endsWith("/api/images/default_logo.png")); // the shop's logo
        // After one share the CTA text turns to DONE.
        assertEquals("DONE", ((Button) dialog.findViewById(R.id.btn_cta)).getText().toString());

        dialog.findViewById(R.id.card_view_whatsapp_share).performClick();
        Intent whatsapp = shadowOf(controller.get()).getNextStartedActivity();
        // The share intent is aimed at the WhatsApp package and ends its text with the shop link.
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertTrue(whatsapp.getStringExtra(Intent.EXTRA_TEXT).endsWith(": http://priyas.storefront.example/subscribe"));
        assertFalse(dialog.findViewById(R.id.tick_mark_whatsapp).isShown());
        // The WhatsApp tick appears only when the activity resumes after the share.
        controller.pause().resume(); // back from WhatsApp
        assertTrue(dialog.findViewById(R.id.tick_mark_whatsapp).isShown());

        dialog.findViewById(R.id.btn_cta).performClick();
        // The CTA closes the dialog.
        Host.waitFor(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
    }
}
