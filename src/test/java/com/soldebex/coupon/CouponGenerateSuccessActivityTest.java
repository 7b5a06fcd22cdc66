/*
 * Checks the screen shown after a coupon is created: its summary, the image requests for the
 * coupon's products, the four share buttons and Done. `generate()` goes through the real form, so
 * each coupon lands in the server's coupons table under the next number from "1". Share buttons
 * are checked through the Intents the activity starts. After a coupon is deleted on the server, a
 * share gives a connection-error toast and starts nothing.
 */
package com.soldebex.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.soldebex.Host;
import com.soldebex.R;
import com.soldebex.share.FbShareActivity;
import com.soldebex.share.ManageWaShareActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CouponGenerateSuccessActivityTest extends CouponTestBase {

    /** Makes a coupon through the generate form (all items when no rows are given) and opens the screen it goes to. */
    private static CouponGenerateSuccessActivity generate(String discount, int... productRows) throws Exception {
        // `fill` types the discount, sets an expiry 3 days out and ticks any rows given.
        CouponGenerateActivity form = loaded(Robolectric.buildActivity(CouponGenerateActivity.class).setup().get());
        fill(form, discount, 3, productRows);
        // With no rows to tick, select-all is switched on so the coupon covers every product and
        // catalogue.
        if (productRows.length == 0) form.selectAllSwitch.performClick();
        form.submitButton.performClick();
        // The form finishes only after the server accepts the coupon; `Host.follow` then picks up
        // the screen it started.
        Host.waitFor(form::isFinishing);
        return (CouponGenerateSuccessActivity) Host.follow(form);
    }

    /**
     * Waits after the tap because a share may start its activity only after a server round trip.
     */
    private static Intent share(Activity screen, int button) {
        screen.findViewById(button).performClick();
        Host.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void summaryAndSharesOfACouponOnEverything() throws Exception {
        CouponGenerateSuccessActivity success = generate("30");
        String code = server.table("coupons").getJSONObject("1").getString("coupon_code");
        // A select-all coupon shows "+3" for its products and counts all 3 products and 2
        // catalogues.
        assertTrue(Host.screenText(success.getWindow().getDecorView()).contains("+3\n30% Off | Code: #" + code
                + "\nProducts: 3 | Catalogs: 2\nExpiry Date: " + readable(inDays(3)) + "\n"));
        // Server requests are recorded as paths, so each image URL is compared after removing the
        // base URL from its front.
        for (String id : new String[]{"5001", "5002", "5003"}) {
            String image = server.table("products").getJSONObject(id).getJSONArray("images").getString(0);
            assertTrue(Host.waitFor(() -> server.requests.contains(image.substring(server.baseUrl().length()))));
        }

        // A select-all coupon's share text offers "everything in my store" and links to the shop
        // itself.
        String text = "Get 30% off on everything in my store! Use coupon code " + code + ", valid till " + readable(inDays(3))
                + ". Shop now: http://asha.storefront.example";
        Intent wall = share(success, R.id.action_share_fb_wall);
        assertEquals(FbShareActivity.class.getName(), wall.getComponent().getClassName());
        assertEquals("EXTRA_SHARE_TYPE_WALL", wall.getStringExtra("EXTRA_SHARE_TYPE"));
        assertEquals(text, wall.getStringExtra("FB_SHARE_TEXT"));
        // Sharing to a page uses the same activity as the wall share, with a different share type.
        assertEquals("EXTRA_SHARE_TYPE_PAGE", share(success, R.id.action_share_fb_page).getStringExtra("EXTRA_SHARE_TYPE"));
        Intent whatsApp = share(success, R.id.action_share_whatsapp);
        assertEquals(ManageWaShareActivity.class.getName(), whatsApp.getComponent().getClassName());
        assertEquals("http://asha.storefront.example", whatsApp.getStringExtra("MULTI_SHARE_LINK"));
        // The "others" share starts an Intent whose `EXTRA_INTENT` carries the text to send.
        Intent others = share(success, R.id.action_share_others).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text, others.getStringExtra(Intent.EXTRA_TEXT));

        success.findViewById(R.id.btn_done).performClick();
        Intent coupons = shadowOf(success).getNextStartedActivity();
        assertEquals(CouponsActivity.class.getName(), coupons.getComponent().getClassName());
        // Done opens the list on a fresh task and asks it to lead back to home.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, coupons.getFlags());
        assertTrue(coupons.getBooleanExtra("DEEP_LINK_SET_BACK_TO_HOME", false));
    }

    @Test
    public void sharesOfChosenProductsAndAFailedFetch() throws Exception {
        // several products: a share link naming them
        CouponGenerateSuccessActivity success = generate("12", 0, 1);
        String code = server.table("coupons").getJSONObject("1").getString("coupon_code");
        // With two chosen products the remaining-count view is hidden, unlike the "+3" shown for a
        // select-all coupon.
        assertEquals(View.INVISIBLE, success.findViewById(R.id.tv_remaining).getVisibility());
        String link = share(success, R.id.action_share_whatsapp).getStringExtra("MULTI_SHARE_LINK");
        // The link names the share link the server created, "s" + store id + "l1", and carries the
        // coupon code and discount as query parameters.
        assertEquals("http://asha.storefront.example/share/s" + storeId + "l1?coupon=" + code + "&discount=12", link);
        // The share link's record holds both chosen products.
        assertEquals(2, server.table("share_links").getJSONObject("s" + storeId + "l1").getJSONArray("product_ids").length());

        // one product: its own page
        success = generate("18", 2);
        code = server.table("coupons").getJSONObject("2").getString("coupon_code");
        Intent others = share(success, R.id.action_share_others).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Get 18% off on Red saree! Use coupon code " + code + ", valid till " + readable(inDays(3))
                + ". Buy now: http://asha.storefront.example/5001", others.getStringExtra(Intent.EXTRA_TEXT));

        // the coupon is gone from the server by the time it is shared
        post("api/1.0/seller/coupon/delete", new JSONObject().put("coupon_id", "2"));
        success.findViewById(R.id.action_share_fb_wall).performClick();
        Host.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The missing coupon is reported with the same connection-error text as a network failure.
        assertEquals("Internet connection error. Please make sure you are connected and try again.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(success).getNextStartedActivity());
    }
}
