/*
 * Robolectric tests of deleting inventory. Each test seeds the SellerApiServer with three products
 * and two catalogues, opens InventoryActivity, taps its delete tab and drives the
 * DeleteInventoryActivity it starts. Rows are chosen by clicking them in the two selection
 * fragments, and the delete button's label and visibility follow what is chosen. The first test
 * confirms the dialog, checks which records the server still holds, and passes the activity's
 * result back to the inventory to watch its lists reload. The second checks that deselecting hides
 * the button and that cancelling leaves everything in place.
 */
package com.soldebex.seller.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldebex.Host;
import com.soldebex.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.SellerApiServer;

@RunWith(RobolectricTestRunner.class)
public class DeleteInventoryActivityTest {
    /**
     * Started fresh in setUp and stopped in tearDown, so each test sees only what setUp and the
     * test itself put into its tables.
     */
    private SellerApiServer server;

    @Before
    public void setUp() throws Exception {
        server = SellerApiServer.start();
        Shop.signIn();
        // Two active products and one inactive (valid "0"). Prices follow Shop.product's 400 + id
        // % 100, so 5002 lists at 402.
        Shop.product(server, 5001, "Blue kurti", "1", 5);
        Shop.product(server, 5002, "Red kurti", "1", 2);
        Shop.product(server, 5003, "Linen shirt", "0", 4);
        // Catalogue 1001 is active and 1002 is inactive, yet the delete screen lists both, as
        // open() waits for two catalogue rows.
        Shop.catalog(server, 1001, "Silk sarees", "1", 4);
        Shop.catalog(server, 1002, "Cotton kurtis", "0", 6);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Kept from open() so a test can later hand the delete screen's result back to this inventory.
     */
    private InventoryActivity inventory;

    /** Opened from the inventory's delete icon. */
    private DeleteInventoryActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InventoryActivity.class).putExtra("LAST_ACTIVITY", "MainActivity");
        inventory = Robolectric.buildActivity(InventoryActivity.class, intent).setup().get();
        // The inventory must finish loading before the delete tab is tapped, so waitFor polls
        // until its product and catalogue lists together hold four entries.
        assertTrue(Host.waitFor(() -> inventory.productsLists.size() + inventory.catalogsLists.size() == 4));
        inventory.findViewById(R.id.tab_delete).performClick();
        DeleteInventoryActivity delete = (DeleteInventoryActivity) Host.follow(inventory);
        // The selection lists include inactive records too: all three products and both catalogues
        // must show before any row is clicked.
        assertTrue(Host.waitFor(() -> rows(delete.productSelection, R.id.products_list) == 3
                && rows(delete.catalogSelection, R.id.catalogsList) == 2));
        return delete;
    }

    /**
     * Counts the rows a selection tab shows, or 0 while the fragment has no view yet, so the
     * waitFor in open() keeps polling instead of failing on a null view.
     */
    private static int rows(android.support.v4.app.Fragment tab, int list) {
        return tab.getView() == null ? 0 : ((ViewGroup) tab.getView().findViewById(list)).getChildCount();
    }

    @Test
    public void deleteProductsAndACatalogue() throws Exception {
        DeleteInventoryActivity delete = open();
        View products = delete.productSelection.getView().findViewById(R.id.products_list);
        // Rows run newest id first, so row 0 is 5003 and row 2 is 5001, which leaves only 5002 on
        // the server.
        Shop.row(products, 0).performClick();
        Shop.row(products, 2).performClick();
        delete.findViewById(R.id.fl_tab_catalogs).performClick();
        View catalogs = delete.catalogSelection.getView().findViewById(R.id.catalogsList);
        // The first catalogue row is 1002 (price 800 + 2 = 802), so row 1, clicked next, is Silk
        // sarees, 1001.
        assertTrue(Shop.rows(catalogs, 4000).startsWith("Cotton kurtis\n802\n"));
        Shop.row(catalogs, 1).performClick();
        TextView button = (TextView) delete.findViewById(R.id.btn_delete);
        // The label counts the selection by kind: here two products and one catalogue.
        assertEquals("delete 2 Products, 1 Catalog", button.getText().toString());

        button.performClick();
        assertEquals("Are you sure you want to delete 2 Products, 1 Catalog?\ncancel\ndelete\n",
                Host.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        Shop.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "delete");
        assertTrue(Host.waitFor(delete::isFinishing));
        // names() lists the keys left in the table, and the quotes are stripped to compare against
        // a plain list.
        assertEquals("[5002]", server.table("products").names().toString().replace("\"", ""));
        assertEquals("[1002]", server.table("catalogs").names().toString().replace("\"", ""));
        assertTrue(shadowOf(delete).getResultIntent().getBooleanExtra("ARE_ITEMS_DELETED", false));

        // Robolectric does not pass results between activities by itself, so the result is handed
        // to the inventory here, and its lists then reload.
        shadowOf(inventory).receiveResult(delete.getIntent(), shadowOf(delete).getResultCode(), shadowOf(delete).getResultIntent());
        // Only Red kurti stays active. 5003 was the only inactive product and 1001 the only active
        // catalogue, so both of those lists are now empty.
        assertTrue(Host.waitFor(() -> inventory.activeProductsFragment.products.size() == 1
                && inventory.nonActiveProductsFragment.products.isEmpty() && inventory.activeCatalogsFragment.products.isEmpty()));
        assertEquals("Red kurti", inventory.activeProductsFragment.products.get(0).getName());
    }

    @Test
    public void nothingSelectedOrCancelledDeletesNothing() throws Exception {
        DeleteInventoryActivity delete = open();
        View products = delete.productSelection.getView().findViewById(R.id.products_list);
        // Clicking the same row toggles it: once selected the delete button shows, and a second
        // click deselects the row and hides the button.
        Shop.row(products, 1).performClick();
        assertEquals(View.VISIBLE, delete.findViewById(R.id.btn_delete).getVisibility());
        Shop.row(products, 1).performClick();
        assertEquals(View.GONE, delete.findViewById(R.id.btn_delete).getVisibility());

        // The row is selected again so the button returns, then the confirmation dialog is opened
        // and cancelled.
        Shop.row(products, 1).performClick();
        delete.findViewById(R.id.btn_delete).performClick();
        Shop.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "cancel");
        // Runs any work the cancel posted to the main thread before the checks, so a deletion
        // started late would still be caught.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog); // no "Deleting..." request
        assertFalse(delete.isFinishing());
        // All three seeded products are still on the server.
        assertEquals(3, server.table("products").length());
    }
}
