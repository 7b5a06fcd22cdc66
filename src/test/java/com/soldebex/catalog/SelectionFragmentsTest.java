/*
 * Tests the coupon form's product and catalogue selection tabs when each list runs past its first
 * page. `stock()` adds 30 products and 22 catalogues on the server. `open()` builds
 * `CouponGenerateActivity`, records both fragments in fields and waits for their first pages of 28
 * and 20 rows. `scrollBoth()` then drives each list to its end so the second pages load. The
 * fields `products` and `catalogs` are set only by `open()`, so `open()` must run before
 * `scrollBoth()` or any assertion.
 */
package com.soldebex.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.soldebex.Host;
import com.soldebex.R;
import com.soldebex.coupon.CouponGenerateActivity;
import com.soldebex.coupon.CouponsActivity;
import com.soldebex.seller.SellerTestBase;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The coupon form's two selection tabs, with more products (30) and catalogues (22) than one page holds. */
@RunWith(RobolectricTestRunner.class)
public class SelectionFragmentsTest extends SellerTestBase {
    /**
     * Null until `open()` finds the fragment among the activity's fragments.
     */
    private ProductSelectionFragment products;
    private CatalogSelectionFragment catalogs;

    @Before
    public void stock() throws Exception {
        // 30 products and 22 catalogues are each more than the first pages of 28 and 20 rows that
        // `open()` waits for, so each list needs a second page.
        addProducts(30);
        for (int i = 1; i <= 22; i++) {
            // The catalogues are named "Set 1" to "Set 22". A test later finds "Set 1" at index
            // 21, the last row, so the list shows the newest catalogue first.
            post("api/1.0/seller/add_catalog", new JSONObject().put("seller_id", "501").put("store_id", "301").put("name", "Set " + i)
                    .put("price", "900").put("valid", "1").put("quantity", "2")
                    .put("images", new JSONArray().put(new JSONObject().put("name", "s" + i + ".jpg"))));
        }
    }

    private CouponGenerateActivity open(Intent intent) {
        CouponGenerateActivity form = Robolectric.buildActivity(CouponGenerateActivity.class, intent).setup().get();
        // Polls until both fragments are attached and each holds exactly its first page; a list
        // that loaded everything at once would keep this waiting.
        Host.waitFor(() -> {
            for (android.app.Fragment fragment : form.getFragmentManager().getFragments()) {
                if (fragment instanceof ProductSelectionFragment) products = (ProductSelectionFragment) fragment;
                if (fragment instanceof CatalogSelectionFragment) catalogs = (CatalogSelectionFragment) fragment;
            }
            return products != null && catalogs != null && products.products.size() == 28 && catalogs.catalogs.size() == 20;
        });
        return form;
    }

    /** Scrolls both lists to their end, which loads their second pages. */
    private void scrollBoth(CouponGenerateActivity form) {
        ((RecyclerView) products.getView().findViewById(R.id.products_list)).smoothScrollToPosition(27);
        // Scrolling to index 27, the last row of the 28-row first page, triggers the load that
        // brings the list to 30.
        Host.waitFor(() -> products.products.size() == 30);
        // The catalogue tab is shown first, and the wait for a non-zero height lets its list be
        // laid out before it is scrolled.
        form.findViewById(R.id.fl_tab_catalogs).performClick();
        Host.waitFor(() -> catalogs.getView().findViewById(R.id.catalogsList).getHeight() > 0);
        ((RecyclerView) catalogs.getView().findViewById(R.id.catalogsList)).smoothScrollToPosition(19);
        Host.waitFor(() -> catalogs.catalogs.size() == 22);
    }

    @Test
    public void selectAllAcrossPages() {
        CouponGenerateActivity form = open(new Intent(RuntimeEnvironment.getApplication(), CouponGenerateActivity.class));
        // Select-all is switched on while only the first pages exist, so 28 products count as
        // selected.
        form.findViewById(R.id.enable_select_all).performClick();
        assertEquals(28, products.getSelectedIds().size());
        scrollBoth(form);
        // Rows that arrive after select-all come in already selected, taking the counts from 28
        // and 20 to 30 and 22.
        assertEquals(30, products.getSelectedIds().size());
        assertEquals(22, catalogs.getSelectedIds().size());
        assertTrue(products.isAllSelected() && catalogs.isAllSelected());
        // The last rows hold the first items created, "Kurti 1" and "Set 1", which confirms the
        // newest-first order.
        assertEquals("Kurti 1", products.products.get(29).getName());
        assertEquals("Set 1", catalogs.catalogs.get(21).name);
    }

    @Test
    public void preselectedOnLaterPages() throws Exception {
        // The expiry is 5 days ahead (5 × 86400000 ms), written in the server's date format.
        String expiry = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 5 * 86400000L));
        // The coupon covers only product 5001 and catalogue 1001, with `select_all` "0".
        post("api/1.0/seller/coupon/create", new JSONObject().put("store_id", "301").put("discount", "20").put("expiry_date", expiry)
                .put("select_all", "0").put("product_ids", new JSONArray().put("5001")).put("catalog_ids", new JSONArray().put("1001")));
        CouponsActivity list = Robolectric.buildActivity(CouponsActivity.class).setup().get();
        ViewGroup coupons = (ViewGroup) list.findViewById(R.id.couponsList);
        Host.waitFor(() -> coupons.getChildCount() == 1);
        // The first tap expands the coupon row and shows its actions; tapping edit starts the form
        // for a result, and `open()` reuses that Intent.
        coupons.getChildAt(0).performClick();
        coupons.getChildAt(0).findViewById(R.id.action_edit).performClick();
        CouponGenerateActivity form = open(shadowOf(list).getNextStartedActivityForResult().intent);

        // the oldest product and catalogue are on the second pages: chosen before they are shown
        assertEquals("[5001]|[1001]", products.getSelectedIds() + "|" + catalogs.getSelectedIds());
        scrollBoth(form);
        assertEquals("[5001]|[1001]", products.getSelectedIds() + "|" + catalogs.getSelectedIds());
        // Child 29 is the 30th product row, which exists only after the second page has loaded.
        View lastProduct = ((ViewGroup) products.getView().findViewById(R.id.products_list)).getChildAt(29);
        assertEquals(View.VISIBLE, lastProduct.findViewById(R.id.tick_mark).getVisibility());
        assertTrue(catalogs.catalogs.get(21).selected);
        // The test expects the pending preselected catalogue ids to be used up once the row they
        // name has loaded.
        assertTrue(catalogs.preselectedIds.isEmpty());
    }
}
