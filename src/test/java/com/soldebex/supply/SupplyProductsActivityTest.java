/*
 * Tests SupplyProductsActivity, the product list of one supply catalogue, opened as the catalogue
 * screen opens it and held until its three products load. In normal mode two header rows (share
 * catalogue and add catalogue) come before the products, so the first product is at position 2.
 * Select mode is entered from a header row, rows are toggled by touching their selection views,
 * and the choice is submitted with the options button, whose add dialog posts after a second. The
 * tests cover per-row margin checks, adding two products, a WhatsApp share of three that first
 * adds the missing one, a Facebook page share, and an add that fails with the server stopped.
 */
package com.soldebex.supply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.Button;

import com.soldebex.Host;
import com.soldebex.R;
import com.soldebex.model.Product;
import com.soldebex.seller.inventory.InventoryActivity;
import com.soldebex.share.FbShareActivity;
import com.soldebex.share.ManageWaShareActivity;
import com.soldebex.utils.Pair;

import java.util.ArrayList;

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
public class SupplyProductsActivityTest {
    private SellerApiServer server;
    /**
     * Built fresh in start for each test.
     */
    private SupplyProductsActivity activity;

    @Before
    public void start() throws Exception {
        server = SellerApiServer.start();
        SupplyCatalogsActivityTest.signedIn(server);
        // as SupplyCatalogsActivity.openCatalog opens it
        Intent intent = new Intent().putExtra("EXTRA_ID_NAME", Pair.create("301", "Banarasi Silk Sarees"));
        activity = Robolectric.buildActivity(SupplyProductsActivity.class, intent).setup().get();
        // The products arrive asynchronously, so rows cannot be read until all three are counted.
        Host.waitFor(() -> activity.adapter.getProductCount() == 3);
    }

    @After
    public void stop() {
        server.stop();
    }

    // Rows: 0 "share catalog", 1 "add catalog" (while some product is not in the shop), then the products.
    private ProductViewHolder row(int position) throws Exception {
        // Reads the RecyclerView's private holders list by reflection; its index is the row
        // position described above.
        java.lang.reflect.Field holders = RecyclerView.class.getDeclaredField("holders");
        holders.setAccessible(true);
        return (ProductViewHolder) ((ArrayList<?>) holders.get(activity.recyclerView)).get(position);
    }

    private void tap(int position) throws Exception {
        // A single ACTION_UP touch event is sent instead of a click, so the view's touch handling
        // is what toggles the row.
        row(position).selectionView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /**
     * Package-private so SupplyProductActivityTest can reuse it: idle runs queued work, then one
     * second lets the add dialog's delayed post run.
     */
    static void addDialogPosts() {
        shadowOf(Looper.getMainLooper()).idle();
        SupplyCatalogsActivityTest.idleFor(1000); // the add dialog posts after a second
    }

    private Intent started() {
        // The start happens only after the server calls finish, so this polls before taking the
        // intent.
        Host.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private void submitAndWait() {
        activity.findViewById(R.id.options_button).performClick();
        addDialogPosts();
        // The dialog closing marks the end of the submit, whether it succeeded or failed.
        Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void addTwoThenShareThree() throws Exception {
        // Row 2 is the first product: wholesale 900 and market price 1440.
        assertTrue(Host.screenText(row(2).itemView).startsWith("Red Zari Saree\nWholesale: \n900\nMarket price: \n1440\n"));
        row(2).priceField.setText("800");
        // The margin is price minus wholesale: 800 − 900 = −100.
        assertEquals("₹ -100", row(2).marginView.getText().toString());
        String negative = activity.getString(R.string.error_supply_margin_less_than_zero);
        assertEquals(negative, row(2).tooltipView.getText().toString());
        row(2).addToShopButton.performClick();
        // The negative margin blocks the add and shows the same text as a toast.
        assertEquals(negative, ShadowToast.getTextOfLatestToast());
        row(2).priceField.setText("1300");
        // 1300 − 900 = 400.
        assertEquals("₹ 400", row(2).marginView.getText().toString());
        // The second product's price is only typed here; it is added later through the catalogue
        // add.
        row(3).priceField.setText("1400");

        // In select mode a single header row remains, so positions 1 and 2 are the first two
        // products.
        activity.recyclerView.getChildAt(1).performClick(); // add catalog to shop: select mode, header row only
        tap(1);
        tap(2);
        Button options = (Button) activity.findViewById(R.id.options_button);
        assertEquals("Add 2 Products to Shop", options.getText().toString());
        submitAndWait();
        JSONObject shop = server.table("products");
        // Each added product keeps the price typed into its row, and the ids follow the tapping
        // order.
        assertEquals("1300", shop.getJSONObject("5001").getString("price"));
        assertEquals("1400", shop.getJSONObject("5002").getString("price"));
        // After submitting, the list is back in normal mode with both header rows, so rows 3 and 4
        // are the second and third products.
        assertEquals("Added to shop", row(3).addToShopButton.getText().toString());
        assertEquals("Add to shop", row(4).addToShopButton.getText().toString());

        // The inventory reads the same server, so the newly added products must show there with
        // their prices.
        Activity inventory = Robolectric.buildActivity(InventoryActivity.class).setup().get();
        Host.waitFor(() -> Host.screenText(inventory.getWindow().getDecorView()).contains("Red Zari Saree"));
        assertTrue(Host.screenText(inventory.getWindow().getDecorView()).contains("Green Silk Saree\n1400"));

        // share all three on WhatsApp: the one not in the shop is added first, then one link names the three
        activity.recyclerView.getChildAt(0).performClick();
        // The share header's WhatsApp option enters select mode for sharing rather than adding.
        activity.recyclerView.getChildAt(0).findViewById(R.id.share_multiple_wa).performClick();
        // Positions 1 to 3 are all three products in select mode.
        for (int i = 1; i <= 3; i++) tap(i);
        assertEquals("Share 3 Products", options.getText().toString());
        submitAndWait();
        Intent shared = started();
        assertEquals(ManageWaShareActivity.class.getName(), shared.getComponent().getClassName());
        // The link's last segment is the share_links key checked below.
        assertEquals("http://priyas.shop.example/share/s301l1", shared.getStringExtra("MULTI_SHARE_LINK"));
        assertEquals(3, ((ArrayList<?>) shared.getSerializableExtra("STRING_SELLER_SHARE_PRODUCT_LIST")).size());
        // The third product was not in the shop, so it is added at its suggested price before the
        // link is made.
        assertEquals("1600", shop.getJSONObject("5003").getString("price")); // the suggested price
        // The link lists all three shop ids in product order, including the one that was just
        // added.
        assertEquals("[\"5001\",\"5002\",\"5003\"]", server.table("share_links").getJSONObject("s301l1").getJSONArray("product_ids").toString());
    }

    @Test
    public void shareSheetAndAddFailure() throws Exception {
        // Row 4 is the third product, which is not in the shop yet.
        row(4).shareButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(Host.screenText(sheet.getWindow().getDecorView()).contains("Royal Blue Saree"));
        // The page share adds the product first, so the add dialog's delayed post must run before
        // the start appears.
        sheet.findViewById(R.id.action_share_fb_page).performClick(); // not in the shop yet: added, then shared
        addDialogPosts();
        Intent shared = started();
        assertEquals(FbShareActivity.class.getName(), shared.getComponent().getClassName());
        assertEquals("EXTRA_SHARE_TYPE_PAGE", shared.getStringExtra("EXTRA_SHARE_TYPE"));
        Product product = (Product) ((ArrayList<?>) shared.getSerializableExtra("STRING_SELLER_SHARE_PRODUCT_LIST")).get(0);
        assertEquals("5001", product.getId());
        // The new shop product keeps the id of the supply product it came from.
        assertEquals("7003", server.table("products").getJSONObject("5001").getString("supply_product_id"));

        // With the server stopped, the add fails: the dialog closes, a toast explains, and the row
        // is unchanged.
        server.stop(); // adding fails: the dialog closes and says so
        row(2).addToShopButton.performClick();
        addDialogPosts();
        assertTrue(Host.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Fetch failed")));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The failed add leaves the row's button still offering "Add to shop".
        assertEquals("Add to shop", row(2).addToShopButton.getText().toString());
    }
}
