/*
 * Tests the product picker used for sharing, opened with either a MAX_LIMIT or a
 * SELLER_CATALOGUE_ID extra. With MAX_LIMIT 10, the list loads more products while scrolling,
 * refuses an eleventh pick with a dialog, and on share returns the picked products plus a link
 * that the stub stores in share_links. With a catalogue id, sharing with nothing picked returns
 * the whole catalogue, two picks return a link, one pick returns no link, and an unknown id shows
 * an error toast. Each helper drives the activity through real clicks and waits on its progress
 * wheel or on finishing.
 */
package com.soldebex.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldebex.Host;
import com.soldebex.R;
import com.soldebex.model.Product;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Opened with the extras its callers in seller/inventory send: MAX_LIMIT 10 for WhatsApp, SELLER_CATALOGUE_ID for one catalogue. */
@RunWith(RobolectricTestRunner.class)
public class MultiProductSelectionActivityTest extends SellerTestBase {

    private MultiProductSelectionActivity open(String extra, Object value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiProductSelectionActivity.class);
        // An Integer value is put as an int extra. Any other value is cast to String, so the value
        // must be one of these two types.
        if (value instanceof Integer) intent.putExtra(extra, (Integer) value);
        else intent.putExtra(extra, (String) value);
        MultiProductSelectionActivity a = Robolectric.buildActivity(MultiProductSelectionActivity.class, intent).setup().get();
        // The first page has loaded once the progress wheel stops spinning.
        Host.waitFor(() -> !a.progressWheel.isSpinning());
        return a;
    }

    /**
     * Positions are indexes of the list's laid-out child views, not adapter positions, so they
     * must be on screen.
     */
    private static void tap(MultiProductSelectionActivity a, int... positions) {
        for (int position : positions) {
            ((ViewGroup) a.findViewById(R.id.product_share_list)).getChildAt(position).findViewById(R.id.share_image_wrapper).performClick();
        }
    }

    private static Intent share(MultiProductSelectionActivity a) {
        // Share finishes the activity once its work is done. The test waits for that, then reads
        // the result intent the activity set for its caller.
        a.findViewById(R.id.btn_share).performClick();
        Host.waitFor(a::isFinishing);
        return shadowOf(a).getResultIntent();
    }

    @Test
    public void pickTenForWhatsApp() throws Exception {
        addProducts(30);
        MultiProductSelectionActivity a = open("MAX_LIMIT", 10);
        // Only 28 of the 30 products come in the first load. Scrolling to the last loaded row,
        // index 27, brings in the other two.
        assertEquals(28, a.products.size());
        ((RecyclerView) a.findViewById(R.id.product_share_list)).smoothScrollToPosition(27);
        Host.waitFor(() -> a.products.size() == 30);
        assertEquals("Kurti 1", a.products.get(29).getName()); // newest first

        // Eleven taps: the eleventh is refused with the dialog below, so the count stays at 10.
        tap(a, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
        assertEquals("You can share at most 10 products on WhatsApp at a time.\nClose\n", text(ShadowDialog.getLatestDialog()));
        assertEquals("10 selected\nShare 10", a.getTitle() + "\n" + ((TextView) a.findViewById(R.id.btn_share)).getText());
        Intent result = share(a);
        ArrayList<Product> picked = result.getParcelableArrayListExtra("STRING_SELLER_SHARE_PRODUCT_LIST");
        assertEquals(10, picked.size());
        assertEquals("http://priyas.storefront.example/share/s301l1", result.getStringExtra("MULTI_SHARE_LINK"));
        JSONArray linked = server.table("share_links").getJSONObject("s301l1").getJSONArray("product_ids");
        // The link's stored product ids follow the order of the picked list, checked at the first
        // and tenth entries.
        assertEquals(picked.get(0).getId() + " " + picked.get(9).getId(), linked.getString(0) + " " + linked.getString(9));
    }

    @Test
    public void oneCatalogue() throws Exception {
        JSONArray images = new JSONArray();
        // Three images with indexes 0 to 2; the full-catalogue share below comes back with 3
        // products.
        for (int i = 0; i < 3; i++) images.put(new JSONObject().put("name", "c" + i + ".jpg").put("index", i));
        post("api/1.0/seller/add_catalog", new JSONObject().put("seller_id", "501").put("store_id", "301").put("name", "Silk sarees")
                .put("price", "900").put("category_id", "266").put("description", "Pure silk").put("shipping_time", "3")
                .put("delivery_charges", "0").put("valid", "1").put("quantity", "4").put("images", images));

        Intent all = share(open("SELLER_CATALOGUE_ID", "1001")); // nothing picked: the whole catalogue
        assertTrue(all.getBooleanExtra("FULL_CATALOG_SHARE", false));
        assertEquals("Silk sarees 3", all.getStringExtra("CATALOG_NAME") + " "
                + all.getParcelableArrayListExtra("STRING_SELLER_SHARE_PRODUCT_LIST").size());

        MultiProductSelectionActivity two = open("SELLER_CATALOGUE_ID", "1001");
        // Picks the first and third rows; two products are enough for a share link.
        tap(two, 0, 2);
        Intent linked = share(two);
        assertEquals("http://priyas.storefront.example/share/s301l1", linked.getStringExtra("MULTI_SHARE_LINK"));
        assertFalse(linked.hasExtra("FULL_CATALOG_SHARE"));

        MultiProductSelectionActivity one = open("SELLER_CATALOGUE_ID", "1001");
        tap(one, 1);
        Intent single = share(one);
        // A single pick comes back without a link.
        assertNull(single.getStringExtra("MULTI_SHARE_LINK"));
        assertEquals(1, single.getParcelableArrayListExtra("STRING_SELLER_SHARE_PRODUCT_LIST").size());

        // No catalogue with id 999 exists in the stub, so the load fails with a toast and the list
        // stays empty.
        MultiProductSelectionActivity missing = open("SELLER_CATALOGUE_ID", "999");
        assertEquals("Internet connection error. Please make sure you are connected and try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(missing.products.isEmpty());
    }
}
