/*
 * Robolectric tests of InventoryActivity against the SellerApiServer; its pager holds lists of
 * active and inactive products and catalogues. setUp signs the seller in through Shop and seeds
 * two active catalogues and one inactive. Each test adds the products it needs, opens the activity
 * through open(), and works on the page lists through Shop.rows and Shop.row. Together the tests
 * cover loading more products on scroll, switching tabs, refreshing on an upload broadcast, the
 * add chooser, sharing, deactivating through the edit screen, activating back, restocking and a
 * refused activation.
 */
package com.soldebex.seller.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.soldebex.Host;
import com.soldebex.R;
import com.soldebex.model.Product;
import com.soldebex.seller.MultiProductSelectionActivity;
import com.soldebex.share.FbShareActivity;
import com.soldebex.share.ManageWaShareActivity;

import java.util.ArrayList;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.SellerApiServer;

@RunWith(RobolectricTestRunner.class)
public class InventoryActivityTest {
    private SellerApiServer server;

    @Before
    public void setUp() throws Exception {
        server = SellerApiServer.start();
        Shop.signIn();
        // Prices follow Shop.catalog's 800 + id % 100, so 1001 to 1003 list at 801 to 803.
        Shop.catalog(server, 1001, "Silk sarees", "1", 4);
        Shop.catalog(server, 1002, "Cotton kurtis", "1", 6);
        Shop.catalog(server, 1003, "Party dresses", "0", 3);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** As the home tile's InventoryClickListener opens it; waits for the four lists. */
    private InventoryActivity open(boolean fromHandholding) {
        // With FROM_HANDHOLDING true, the activity opens showing the share-your-shop dialog that
        // shareActions dismisses.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InventoryActivity.class)
                .putExtra("LAST_ACTIVITY", "MainActivity").putExtra("FROM_HANDHOLDING", fromHandholding);
        InventoryActivity activity = Robolectric.buildActivity(InventoryActivity.class, intent).setup().get();
        assertTrue(Host.waitFor(() -> activity.productsLists.size() + activity.catalogsLists.size() == 4));
        return activity;
    }

    private static View list(android.support.v4.app.Fragment fragment) {
        return fragment.getView().findViewById(R.id.cardList);
    }

    /**
     * Returns the pager's current page. The tests assert 0 for active products, 2 for active
     * catalogues and 3 for inactive catalogues.
     */
    private static int page(InventoryActivity activity) {
        return ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem();
    }

    @Test
    public void tabsPagingRefreshAndUploadChooser() throws Exception {
        // 23 active products is more than the 20 the first load brings, so the rest must be
        // fetched by scrolling.
        for (int id = 5001; id <= 5023; id++) Shop.product(server, id, "Kurti " + id, "1", 5);
        InventoryActivity activity = open(false);

        View products = list(activity.activeProductsFragment);
        assertEquals(20, activity.activeProductsFragment.products.size());
        // Row 0 of the active product list is the "Share multiple products" header. The products
        // follow newest first: 5023, priced 400 + 23 = 423, with quantity 5.
        assertTrue(Shop.rows(products, 4000).startsWith("Share multiple products\nKurti 5023\n423\n5\n"));
        // The list is laid out only 600 pixels tall so that it can scroll. The 4000-pixel drag
        // then reaches its end and loads the remaining three products.
        Shop.rows(products, 600);
        Shop.drag(products, 4000);
        assertTrue(Host.waitFor(() -> activity.activeProductsFragment.products.size() == 23));
        // Laid out tall enough for all 23 rows, the list ends with the oldest product, 5001,
        // priced 401.
        assertTrue(Shop.rows(products, 8000).endsWith("Kurti 5001\n401\n5\nTap for options\n"));

        // The catalogues tab moves the pager to page 2, and the inactive tab, pressed from there,
        // moves it to page 3.
        activity.findViewById(R.id.tab_catalogues).performClick();
        assertEquals(2, page(activity));
        // Each catalogue row shows its name, price and product count. The count is 2 because
        // Shop.catalog always adds two products.
        assertEquals("Cotton kurtis\n802\n2\n Products\nTap for options\nSilk sarees\n801\n2\n Products\nTap for options\n",
                Shop.rows(list(activity.activeCatalogsFragment), 4000));
        activity.findViewById(R.id.tab_inactive).performClick();
        assertEquals(3, page(activity));
        assertEquals("Party dresses\n803\n2\n Products\nINACTIVE\n", Shop.rows(list(activity.nonActiveCatalogsFragment), 4000));

        // a catalogue uploaded in the background shows once its broadcast arrives
        Shop.catalog(server, 1004, "Linen shirts", "1", 2);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("CATALOG_UPLOAD_SUCCESS_BROADCAST"));
        // After the broadcast, the active catalogue list grows to three, with 1004, the highest
        // id, first.
        assertTrue(Host.waitFor(() -> activity.activeCatalogsFragment.products.size() == 3));
        assertEquals("Linen shirts", activity.activeCatalogsFragment.products.get(0).name);

        // The floating button opens a chooser dialog. waitFor polls until the dialog exists, and
        // only then is its text read.
        activity.findViewById(R.id.fab).performClick();
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertEquals("Add product\nAdd catalogue\n", Host.screenText(chooser.getWindow().getDecorView()));
        chooser.findViewById(R.id.add_product).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddProductActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("SELLER_ENABLE_COPY_PRODUCT", false));
    }

    @Test
    public void shareActions() throws Exception {
        Shop.product(server, 5001, "Blue kurti", "1", 5);
        Shop.product(server, 5002, "Red kurti", "1", 2);
        InventoryActivity activity = open(true);
        // open(true) leaves the handholding dialog as the latest one, and it is dismissed before
        // the lists are used.
        Dialog handholding = ShadowDialog.getLatestDialog();
        assertTrue(Host.screenText(handholding.getWindow().getDecorView()).startsWith("Share your shop with your customers"));
        handholding.dismiss();

        View products = list(activity.activeProductsFragment);
        // The rows are the header, then 5002, then 5001. Clicking row 2, Blue kurti, brings up its
        // actions before its share icon is tapped.
        Shop.row(products, 2).performClick();
        Shop.row(products, 2).findViewById(R.id.share_fb_wall).performClick();
        // The share activity starts only after delayed work on the main looper, so waitTimed lets
        // time pass while it polls.
        assertTrue(Shop.waitTimed(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent fb = shadowOf(activity).getNextStartedActivity();
        assertEquals(FbShareActivity.class.getName(), fb.getComponent().getClassName());
        assertEquals("EXTRA_SHARE_TYPE_WALL", fb.getStringExtra("EXTRA_SHARE_TYPE"));
        ArrayList<Product> shared = fb.getParcelableArrayListExtra("STRING_SELLER_SHARE_PRODUCT_LIST");
        assertEquals("Blue kurti", shared.get(0).getName());

        // several products to WhatsApp: picked on MultiProductSelectionActivity, then queued on ManageWaShareActivity
        Shop.row(products, 0).findViewById(R.id.share_multiple).performClick();
        Shop.row(products, 0).findViewById(R.id.share_multiple_wa).performClick();
        Intent select = shadowOf(activity).getNextStartedActivity();
        // The selection screen's result is supplied by hand with both active products, and the
        // activity then forwards them to ManageWaShareActivity.
        shadowOf(activity).receiveResult(select, Activity.RESULT_OK, new Intent()
                .putExtra("STRING_SELLER_SHARE_PRODUCT_LIST", activity.activeProductsFragment.products));
        Intent wa = shadowOf(activity).getNextStartedActivity();
        assertEquals(ManageWaShareActivity.class.getName(), wa.getComponent().getClassName());
        assertEquals(2, wa.getParcelableArrayListExtra("STRING_SELLER_SHARE_PRODUCT_LIST").size());

        activity.findViewById(R.id.tab_catalogues).performClick();
        View catalogs = list(activity.activeCatalogsFragment);
        // Catalogue row 1 is Silk sarees, 1001, because 1002 is listed first.
        Shop.row(catalogs, 1).performClick();
        Shop.row(catalogs, 1).findViewById(R.id.share_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link ends in the catalogue id and carries the store identifier that
        // Shop.signIn saved.
        assertEquals("http://asha.storefront.example/catalog/1001", clipboard.getText().toString());
        Shop.row(catalogs, 1).findViewById(R.id.share_wa).performClick();
        select = shadowOf(activity).getNextStartedActivity();
        assertEquals(MultiProductSelectionActivity.class.getName(), select.getComponent().getClassName());
        assertEquals("1001", select.getStringExtra("SELLER_CATALOGUE_ID"));
        // Sharing a catalogue opens product selection for that catalogue id, with MAX_LIMIT set to
        // 10.
        assertEquals(10, select.getIntExtra("MAX_LIMIT", 0));
    }

    /** No row action calls onShareGeneralClick; this runs its code with a catalogue row's tag, as it reads it. */
    @Test
    public void productListShare() throws Exception {
        InventoryActivity activity = open(false);
        View row = new View(activity);
        // Index 1 of the active catalogues is Silk sarees, and the listener reads the item from
        // the view's tag.
        row.setTag(activity.activeCatalogsFragment.products.get(1));
        ((CatalogShareActionListener) activity.activeCatalogsFragment.adapter.listener).onShareGeneralClick(row);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("Silk sarees", opened.getStringExtra("CATALOG_NAME"));
        assertTrue(opened.getBooleanExtra("FULL_CATALOG_SHARE", false));
        // The started intent is fed to ProductListShareActivity. That activity opens the system
        // chooser, whose text starts with the catalogue name and a blank line, and then finishes.
        Activity share = Robolectric.buildActivity(ProductListShareActivity.class, opened).setup().get();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Silk sarees\n\n"));
        assertTrue(share.isFinishing());
    }

    @Test
    public void deactivateByEditThenActivateBack() throws Exception {
        Shop.product(server, 5001, "Blue kurti", "1", 5);
        Shop.product(server, 5002, "Red kurti", "1", 2);
        InventoryActivity activity = open(false);

        View products = list(activity.activeProductsFragment);
        Shop.row(products, 2).performClick();
        // Row 2 is Blue kurti, 5001, and its edit action starts the EditProductActivity that
        // Host.follow returns.
        Shop.row(products, 2).findViewById(R.id.action_edit).performClick();
        EditProductActivity edit = (EditProductActivity) Host.follow(activity);
        // Both the product and its category list must be loaded before any field is read or
        // changed.
        assertTrue(Host.waitFor(() -> edit.product != null && !edit.categories.isEmpty()));
        assertEquals("Blue kurti", ((EditText) edit.findViewById(R.id.prodName)).getText().toString());
        ((EditText) edit.findViewById(R.id.prodPrice)).setText("650");
        // Clicking publish_shop turns publishing off, so the save stores valid "0" and the product
        // moves to the inactive list.
        edit.findViewById(R.id.publish_shop).performClick();
        Shop.addImages(edit, 1, "side.png");
        edit.findViewById(R.id.btnSubmit).performClick();
        assertTrue(Host.waitFor(edit::isFinishing));
        JSONObject saved = server.table("products").getJSONObject("5001");
        assertEquals("0", saved.getString("valid"));
        // The original image stays first, and the upload is appended and served as img_1.jpg.
        assertEquals(server.baseUrl() + "/api/images/products/p5001.jpg", saved.getJSONArray("images").getString(0));
        assertEquals(server.baseUrl() + "/api/images/products/img_1.jpg", saved.getJSONArray("images").getString(1));
        // Handing the edit screen's result back makes the inventory move Blue kurti from the
        // active list to the inactive one.
        shadowOf(activity).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertTrue(Host.waitFor(() -> activity.nonActiveProductsFragment.products.size() == 1
                && activity.activeProductsFragment.products.size() == 1));

        View inactive = list(activity.nonActiveProductsFragment);
        // The inactive list has no header row, so Blue kurti is row 0 and shows its new price,
        // 650.
        assertTrue(Shop.rows(inactive, 4000).startsWith("Blue kurti\n650\n5\n"));
        Shop.row(inactive, 0).performClick();
        Shop.row(inactive, 0).findViewById(R.id.action_activate).performClick();
        assertTrue(Host.waitFor(() -> activity.nonActiveProductsFragment.products.isEmpty()));
        // Activation switches the pager back to page 0, where Blue kurti now heads the active
        // list.
        assertEquals(0, page(activity));
        assertEquals("Blue kurti", activity.activeProductsFragment.products.get(0).getName());
        assertEquals("1", server.table("products").getJSONObject("5001").getString("valid"));

        activity.findViewById(R.id.tab_catalogues).performClick();
        activity.findViewById(R.id.tab_inactive).performClick();
        View catalogs = list(activity.nonActiveCatalogsFragment);
        Shop.row(catalogs, 0).performClick();
        Shop.row(catalogs, 0).findViewById(R.id.action_activate).performClick();
        // Party dresses, 1003, is the only inactive catalogue. Activating it empties that list and
        // moves the pager to page 2.
        assertTrue(Host.waitFor(() -> activity.nonActiveCatalogsFragment.catalogues.isEmpty()));
        assertEquals(2, page(activity));
        assertEquals("Party dresses", activity.activeCatalogsFragment.products.get(0).name);
        assertEquals("1", server.table("catalogs").getJSONObject("1003").getString("valid"));
    }

    @Test
    public void productWithoutQuantitiesStillLists() throws Exception {
        // product returns the very object it stored, so setting quantity to JSON null here changes
        // what the server sends. Size S also has a null quantity.
        Shop.product(server, 5001, "Blue kurti", "1", 0, "S", JSONObject.NULL).put("quantity", JSONObject.NULL);
        InventoryActivity activity = open(false);
        activity.findViewById(R.id.tab_inactive).performClick();
        // Even with null quantities, the product is listed on the inactive products page with its
        // name and price, 401.
        assertTrue(Shop.rows(list(activity.nonActiveProductsFragment), 4000).contains("Blue kurti\n401\n"));
    }

    @Test
    public void restockAndActivationErrors() throws Exception {
        // Blue kurti is valid "1", but every size has 0, so it lists as inactive and out of stock.
        // Red kurti is inactive with 3.
        Shop.product(server, 5001, "Blue kurti", "1", 0, "S", 0, "M", 0);
        Shop.product(server, 5002, "Red kurti", "0", 3);
        Shop.catalog(server, 1004, "Linen shirts", "1", 0);
        InventoryActivity activity = open(false);

        activity.findViewById(R.id.tab_inactive).performClick();
        View inactive = list(activity.nonActiveProductsFragment);
        assertTrue(Shop.rows(inactive, 4000).contains("Blue kurti\n401\n0\nS, M\nOUT OF STOCK\n"));
        // Inactive rows run 5002 then 5001, so row 1 is Blue kurti. Activating it asks for stock
        // in a dialog of size rows.
        Shop.row(inactive, 1).performClick();
        Shop.row(inactive, 1).findViewById(R.id.action_activate).performClick();
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        View sizes = ShadowDialog.getLatestDialog().findViewById(R.id.card_list);
        ((EditText) Shop.row(sizes, 1).findViewById(R.id.variation_quantity)).setText("4");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
        // Once the restocked product is activated, only Red kurti is left inactive.
        assertTrue(Host.waitFor(() -> activity.nonActiveProductsFragment.products.size() == 1));
        assertEquals(4, activity.activeProductsFragment.products.get(0).getQuantity());
        assertEquals("4", server.table("products").getJSONObject("5001").getString("quantity"));

        // the product went away on the server meanwhile: the activation is refused and the item stays
        server.table("products").remove("5002");
        // Row 0 is now Red kurti, 5002, which the server no longer has.
        Shop.row(inactive, 0).performClick();
        Shop.row(inactive, 0).findViewById(R.id.action_activate).performClick();
        assertTrue(Host.waitFor(() -> ShadowToast.getLatestToast() != null));
        // The refusal shows as a toast starting with the connection-error text, and the row is
        // kept.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Internet connection error"));
        assertEquals(1, activity.nonActiveProductsFragment.products.size());

        // an out-of-stock catalogue without sizes is restocked with one piece
        activity.findViewById(R.id.tab_catalogues).performClick();
        activity.findViewById(R.id.tab_inactive).performClick();
        // Inactive catalogues are 1004, then 1003. Row 0 is Linen shirts, listed as inactive
        // because its quantity is 0 although valid is "1".
        View catalogs = list(activity.nonActiveCatalogsFragment);
        Shop.row(catalogs, 0).performClick();
        Shop.row(catalogs, 0).findViewById(R.id.action_activate).performClick();
        // Activating 1004 leaves only Party dresses inactive.
        assertTrue(Host.waitFor(() -> activity.nonActiveCatalogsFragment.catalogues.size() == 1));
        assertEquals("Linen shirts", activity.activeCatalogsFragment.products.get(0).name);
        assertEquals("1", server.table("catalogs").getJSONObject("1004").getString("quantity"));
    }
}
