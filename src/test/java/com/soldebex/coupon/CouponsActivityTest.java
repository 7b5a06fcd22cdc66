/*
 * Tests the coupons list screen against coupons seeded through `CouponTestBase`. It covers row
 * order and summaries, and the actions a tapped row reveals: shares, edit and delete. It also
 * covers the expired section with reactivation through a date picker and the form, the empty
 * prompt, and connection errors. The server numbers coupons "1", "2", "3" in creation order, which
 * the deletes and expiry edits rely on. Shares are checked as started Intents; edits are checked
 * as Intents started for a result, and that result is fed back to the list by hand.
 */
package com.soldebex.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.soldebex.Host;
import com.soldebex.R;
import com.soldebex.app.ApiConfig;
import com.soldebex.share.FbShareActivity;
import com.soldebex.share.ManageWaShareActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CouponsActivityTest extends CouponTestBase {
    /**
     * The same text is expected for an unreachable server and for a coupon deleted on the server.
     */
    private static final String CONNECTION_ERROR = "Internet connection error. Please make sure you are connected and try again.";

    /**
     * Waits for an activity to be started and then takes its Intent off the queue, so the next
     * check sees a fresh one.
     */
    private static Intent shared(Activity list) {
        Host.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void rowsExpandToShareEditAndDelete() throws Exception {
        String pair = coupon("10", new JSONArray().put("5001").put("5002"), new JSONArray());
        String solo = coupon("20", new JSONArray(), new JSONArray().put("1002"));
        // Null ids make a select-all coupon, created third.
        String all = coupon("25", null, null);
        CouponsActivity list = openList();
        ViewGroup rows = list.couponsList;
        String screen = Host.screenText(rows);
        // The newest coupon comes first: the select-all one, with "+3" and counts of 3 and 2, then
        // the catalogue-only one.
        assertTrue(screen, screen.startsWith("+3\n25% Off | Code: #" + all + "\nProducts: 3 | Catalogs: 2\nExpiry Date: "
                + readable(inDays(5)) + "\nTap To Share\n20% Off | Code: #" + solo + "\nProducts: 0 | Catalogs: 1\n"));
        assertTrue(screen, screen.contains("10% Off | Code: #" + pair + "\nProducts: 2 | Catalogs: 0\n"));

        rows.getChildAt(0).performClick();
        // After the tap, the window text begins with the six actions, followed by the next coupon.
        assertTrue(Host.screenText(rows).startsWith("FB Wall\nFB Page\nWhatsApp\nOthers\nEdit\nDelete\n20% Off"));
        rows.getChildAt(0).findViewById(R.id.share_fb_wall).performClick();
        Intent wall = shared(list);
        assertEquals(FbShareActivity.class.getName(), wall.getComponent().getClassName());
        assertEquals("EXTRA_SHARE_TYPE_WALL", wall.getStringExtra("EXTRA_SHARE_TYPE"));
        assertEquals("Get 25% off on everything in my store! Use coupon code " + all + ", valid till " + readable(inDays(5))
                + ". Shop now: http://asha.storefront.example", wall.getStringExtra("FB_SHARE_TEXT"));

        // several products: a share link naming them; one catalogue of one product: that product's page
        rows.getChildAt(2).performClick();
        rows.getChildAt(2).findViewById(R.id.share_wa).performClick();
        Intent whatsApp = shared(list);
        assertEquals(ManageWaShareActivity.class.getName(), whatsApp.getComponent().getClassName());
        // This share is the only one that creates a share link, so the table's first key is the
        // link's id.
        String link = server.table("share_links").keys().next();
        assertEquals("http://asha.storefront.example/share/" + link + "?coupon=" + pair + "&discount=10",
                whatsApp.getStringExtra("MULTI_SHARE_LINK"));
        assertEquals(2, server.table("share_links").getJSONObject(link).getJSONArray("product_ids").length());
        // Catalogue 1002 holds only product 5006, so its share points at that product's page.
        rows.getChildAt(1).performClick();
        rows.getChildAt(1).findViewById(R.id.share_common).performClick();
        Intent others = ((Intent) shared(list).getParcelableExtra(Intent.EXTRA_INTENT));
        assertTrue(others.getStringExtra(Intent.EXTRA_TEXT), others.getStringExtra(Intent.EXTRA_TEXT)
                .startsWith("Get 20% off on Solo set! Use coupon code " + solo));
        assertTrue(others.getStringExtra(Intent.EXTRA_TEXT).endsWith("Buy now: http://asha.storefront.example/5006"));

        rows.getChildAt(2).findViewById(R.id.action_edit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(CouponGenerateActivity.class.getName(), edit.intent.getComponent().getClassName());
        // The coupon travels in the `COUPON_ITEM` extra as a Parceler-wrapped object.
        assertEquals(pair, ((Coupon) Parcels.unwrap(edit.intent.getParcelableExtra("COUPON_ITEM"))).getCode());

        rows.getChildAt(1).findViewById(R.id.action_delete).performClick();
        assertEquals("Delete coupon #" + solo + "?\ncancel\ndelete\n", dialogText());
        // Confirming the delete removes coupon "2" (the catalogue-only one, created second) from
        // the server and from the list, leaving 2 coupons.
        answerDialog(DialogAction.POSITIVE);
        Host.waitFor(() -> list.coupons.size() == 2);
        assertFalse(server.table("coupons").has("2"));
        assertFalse(Host.screenText(rows).contains(solo));
    }

    @Test
    public void expiredCouponsReactivateWithANewDateOrDelete() throws Exception {
        String first = coupon("10", new JSONArray().put("5001"), new JSONArray());
        String second = coupon("15", new JSONArray(), new JSONArray().put("1001"));
        // Both expiry dates are moved into the past directly in the server's table.
        for (String id : new String[]{"1", "2"}) server.table("coupons").getJSONObject(id).put("expiry_date", "2020-01-01 10:00:00");
        CouponsActivity list = openList();
        ViewGroup rows = list.couponsList;
        // The empty state stays visible while only expired coupons exist; it goes away once one is
        // reactivated.
        assertEquals(View.VISIBLE, list.emptyState.getVisibility());
        // Under the "Expired coupons" header the newer coupon comes first, so row 1 is the second
        // coupon and row 2 the first.
        assertTrue(Host.screenText(rows).startsWith("Expired coupons\n15% Off | Code: #" + second
                + "\nProducts: 0 | Catalogs: 1\nExpiry Date: 01/01/2020\nTap To Activate\n"));

        rows.getChildAt(2).performClick();
        assertTrue(Host.screenText(rows).endsWith("Tap To Activate\nActivate\nDelete\n"));
        // Activating opens a date picker; the idle lets it show before `pickDate` answers it.
        rows.getChildAt(2).findViewById(R.id.action_activate).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pickDate(7);
        Host.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        // The new expiry is on the server before the form opens, compared by date only.
        assertEquals(inDays(7).substring(0, 10), server.table("coupons").getJSONObject("1").getString("expiry_date").substring(0, 10));
        ShadowActivity.IntentForResult edit = shadowOf(list).getNextStartedActivityForResult();
        assertTrue(edit.intent.getBooleanExtra("COUPON_ACTIVATED", false));
        CouponGenerateActivity form = loaded(Robolectric.buildActivity(CouponGenerateActivity.class, edit.intent).setup().get());
        assertTrue(Host.screenText(form.getWindow().getDecorView()).contains("expiry date\n" + readable(inDays(7))));
        // For a reactivated coupon, submit finishes the form at once with `RESULT_OK`.
        form.submitButton.performClick();
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        shadowOf(list).receiveResult(edit.intent, Activity.RESULT_OK, null);
        Host.waitFor(() -> Host.screenText(rows).contains("Tap To Share"));
        assertEquals(View.GONE, list.emptyState.getVisibility());
        // The reactivated coupon now heads the active list; the expired header and the other
        // coupon follow, so row 2 is the second coupon again.
        assertTrue(Host.screenText(rows).startsWith("10% Off | Code: #" + first));

        rows.getChildAt(2).performClick();
        rows.getChildAt(2).findViewById(R.id.action_delete).performClick();
        assertEquals("Delete coupon #" + second + "?\ncancel\ndelete\n", dialogText());
        answerDialog(DialogAction.POSITIVE);
        Host.waitFor(() -> list.coupons.size() == 1);
        assertFalse(server.table("coupons").has("2"));
    }

    @Test
    public void emptyListPromptAndConnectionErrors() throws Exception {
        CouponsActivity list = openList();
        assertTrue(Host.screenText(list.getWindow().getDecorView()).contains("You have no coupons yet."));
        list.findViewById(R.id.coupon_card).performClick();
        assertEquals(CouponGenerateActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // a coupon gone from the server by the time it is shared
        coupon("10", new JSONArray().put("5001"), new JSONArray());
        list = openList();
        post("api/1.0/seller/coupon/delete", new JSONObject().put("coupon_id", "1"));
        list.couponsList.getChildAt(0).performClick();
        list.couponsList.getChildAt(0).findViewById(R.id.share_common).performClick();
        Host.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(CONNECTION_ERROR, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());

        // Clearing toasts makes the next check see only the toast from the failed load.
        ShadowToast.reset();
        // Port 1 on the loopback address refuses connections, so the list's load fails, shows the
        // error and adds no rows.
        ApiConfig.apiBaseUrl = "http://127.0.0.1:1/api/1.0/";
        list = openList();
        assertEquals(CONNECTION_ERROR, ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.couponsList.getChildCount());
    }
}
