/*
 * Drives the coupon generate form end to end against the `SellerApiServer` that `CouponTestBase`
 * prepares. The tests cover creating coupons from the dashboard tile and from the list's button,
 * the form's validation messages, and the select-all switch and row ticks. They also cover the
 * back-press dialogs for new and edited coupons. Each test reads the window as newline-separated
 * text and checks it alongside the records the server keeps in its coupons table. The edit test
 * removes the stored coupon before the first save and restores it before the second, so the first
 * save is refused and the second goes through.
 */
package com.soldebex.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.soldebex.Host;
import com.soldebex.R;
import com.soldebex.main.MainActivity;

import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CouponGenerateActivityTest extends CouponTestBase {

    /**
     * Flattens all text in the window into one string, one view per line, which the
     * `contains`/`endsWith` checks match against.
     */
    private static String screen(Activity activity) {
        return Host.screenText(activity.getWindow().getDecorView());
    }

    @Test
    public void twoCouponsFromTheDashboardTile() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dashboard fills in its tiles after loading, so the tile is awaited before it is
        // clicked.
        Host.waitFor(() -> main.findViewById(R.id.tile_coupons) != null);
        main.findViewById(R.id.tile_coupons).performClick();
        CouponsActivity list = loaded((CouponsActivity) Host.follow(main));
        // With no coupons yet the list shows the `coupon_card` prompt, and tapping it opens the
        // form.
        list.findViewById(R.id.coupon_card).performClick();
        CouponGenerateActivity form = loaded((CouponGenerateActivity) Host.follow(list));
        // Submitting an empty form shows the mandatory-discount error inline and puts the prompt
        // as the last text in the window.
        form.submitButton.performClick();
        assertTrue(screen(form).contains("discount\n – is mandatory!\n"));
        assertTrue(screen(form).endsWith("Enter discount percentage\n"));

        // Discount 15, expiry 10 days out, product rows 0 and 2 ticked; the summary then counts 2
        // products.
        fill(form, "15", 10, 0, 2);
        assertTrue(screen(form).contains("PRODUCTS\n2\nCATALOGS\n"));
        form.submitButton.performClick();
        Host.waitFor(form::isFinishing);
        // The server numbers coupons from "1", so the first coupon created is stored under that
        // key.
        JSONObject first = server.table("coupons").getJSONObject("1");
        assertEquals("15", first.getString("discount"));
        // Only the yyyy-MM-dd part is compared, because the picker sets the day and not the time.
        assertEquals(inDays(10).substring(0, 10), first.getString("expiry_date").substring(0, 10));
        JSONArray ids = first.getJSONArray("product_ids");
        // Sets are compared because the order of the stored product ids is not checked.
        assertEquals(new HashSet<>(Arrays.asList("5001", "5003")), new HashSet<>(Arrays.asList(ids.getString(0), ids.getString(1))));
        // One submit must post exactly one create request.
        assertEquals(1, server.requests.stream().filter(r -> r.endsWith("seller/coupon/create")).count());
        Activity success = Host.follow(form);
        assertTrue(screen(success).contains("15% Off | Code: #" + first.getString("coupon_code") + "\nProducts: 2 | Catalogs: 0\n"));

        success.findViewById(R.id.btn_done).performClick();
        list = loaded((CouponsActivity) Host.follow(success));
        list.findViewById(R.id.fab).performClick();
        form = loaded((CouponGenerateActivity) Host.follow(list));
        // The second coupon has discount 30, expires in 3 days and ticks no rows; the select-all
        // switch then shows "All" for both counts.
        fill(form, "30", 3);
        form.selectAllSwitch.performClick();
        assertTrue(screen(form).contains("PRODUCTS\nAll\nCATALOGS\nAll\n"));
        form.submitButton.performClick();
        Host.waitFor(form::isFinishing);
        assertEquals("1", server.table("coupons").getJSONObject("2").getString("select_all"));
        success = Host.follow(form);
        success.findViewById(R.id.btn_done).performClick();
        String rows = Host.screenText(loaded((CouponsActivity) Host.follow(success)).couponsList);
        // In the list, a select-all coupon counts every product and catalogue in the store: the 3
        // and 2 set up in `CouponTestBase`.
        assertTrue(rows, rows.contains("30% Off | Code: #" + server.table("coupons").getJSONObject("2").getString("coupon_code")
                + "\nProducts: 3 | Catalogs: 2\n"));
        assertTrue(rows, rows.contains("15% Off | Code: #" + first.getString("coupon_code")));
    }

    @Test
    public void formChecksAndLeaving() throws Exception {
        CouponGenerateActivity form = loaded(Robolectric.buildActivity(CouponGenerateActivity.class).setup().get());
        EditText discount = (EditText) form.findViewById(R.id.et_discount_percent);
        // 0 is outside 1–100, so it gives the "invalid" message rather than "mandatory".
        discount.setText("0");
        form.submitButton.performClick();
        assertTrue(screen(form).contains("discount\n – is invalid!\n"));
        assertTrue(screen(form).endsWith("Enter discount percentage b/w 1 and 100\n"));
        discount.setText("40");
        form.submitButton.performClick();
        assertTrue(screen(form).contains("expiry date\n – is mandatory!\n"));
        assertTrue(screen(form).endsWith("Choose an expiry date\n"));
        // With a discount and a date but nothing selected, the form refuses the submit and never
        // calls the create endpoint.
        fill(form, "40", 2);
        form.submitButton.performClick();
        assertTrue(screen(form).endsWith("Select at least one product or catalog\n"));
        assertFalse(server.requests.contains("/api/1.0/seller/coupon/create"));

        // select all ticks every row; untick one and the switch goes off, the rest stay chosen
        form.selectAllSwitch.performClick();
        assertEquals(3, form.productSelection.getSelectedIds().size());
        // Tapping a row's image wrapper toggles that row; unticking one switches select-all off
        // and leaves 2 products and both catalogues chosen.
        rows(form.productSelection, R.id.products_list).getChildAt(0).findViewById(R.id.share_image_wrapper).performClick();
        assertFalse(form.selectAllSwitch.isChecked());
        assertTrue(screen(form).contains("PRODUCTS\n2\nCATALOGS\n2\n"));

        // For a new coupon, the dialog's negative answer ("No") keeps the form open and the
        // positive answer closes it.
        form.onBackPressed();
        assertEquals("Cancel new coupon?\nNo\nYes, cancel\n", dialogText());
        answerDialog(DialogAction.NEGATIVE);
        assertFalse(form.isFinishing());
        form.onBackPressed();
        answerDialog(DialogAction.POSITIVE);
        assertTrue(form.isFinishing());
    }

    @Test
    public void editAsksBeforeLeavingAndSaves() throws Exception {
        // A coupon on product 5001 with no catalogues, expiring in 5 days.
        String code = coupon("20", new JSONArray().put("5001"), new JSONArray());
        CouponsActivity list = openList();
        list.couponsList.getChildAt(0).performClick();
        list.couponsList.getChildAt(0).findViewById(R.id.action_edit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(list).getNextStartedActivityForResult();
        // Opened with the list's edit Intent, the form shows the "Edit Coupon" title and is filled
        // from the coupon.
        CouponGenerateActivity form = loaded(Robolectric.buildActivity(CouponGenerateActivity.class, edit.intent).setup().get());
        assertTrue(screen(form).startsWith("Edit Coupon\n"));
        assertTrue(screen(form).contains("20\nexpiry date\n" + readable(inDays(5)) + "\n"));
        assertTrue(screen(form).contains("PRODUCTS\n1\nCATALOGS\n"));
        assertEquals("[5001]", form.productSelection.getSelectedIds().toString());

        ((EditText) form.findViewById(R.id.et_discount_percent)).setText("35");
        // Catalogue row 1 is saved as 1001, the older catalogue, since the newer one, 1002, takes
        // row 0.
        rows(form.catalogSelection, R.id.catalogsList).getChildAt(1).performClick();
        form.onBackPressed();
        // On an edit the negative button is "Save", so choosing it saves rather than staying.
        assertEquals("Cancel changes to Coupon?\nSave\nYes, cancel\n", dialogText());
        Object stored = server.table("coupons").remove("1"); // deleted elsewhere meanwhile: the edit is refused
        // Saving while the coupon is missing on the server shows a toast and leaves the form open.
        answerDialog(DialogAction.NEGATIVE);
        assertTrue(Host.waitFor(() -> ShadowToast.getLatestToast() != null));
        assertFalse(form.isFinishing());
        // With the record back, the same Save succeeds and the form finishes.
        server.table("coupons").put("1", stored);
        form.onBackPressed();
        answerDialog(DialogAction.NEGATIVE);
        Host.waitFor(form::isFinishing);
        JSONObject saved = server.table("coupons").getJSONObject("1");
        assertEquals("35", saved.getString("discount"));
        assertEquals("[\"1001\"]", saved.getJSONArray("catalog_ids").toString());
        // `RESULT_OK` tells the list to reload; the result is handed to the list by hand with
        // `receiveResult`.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        shadowOf(list).receiveResult(edit.intent, Activity.RESULT_OK, null);
        Host.waitFor(() -> Host.screenText(list.couponsList).contains("35% Off | Code: #" + code + "\nProducts: 1 | Catalogs: 1\n"));
        assertTrue(Host.screenText(list.couponsList).contains("35% Off | Code: #" + code + "\nProducts: 1 | Catalogs: 1\n"));
    }
}
