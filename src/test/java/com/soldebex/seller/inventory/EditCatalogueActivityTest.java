/*
 * Robolectric test of editing a saved catalogue through EditCatalogueActivity against the
 * SellerApiServer. setUp stores the seller and store ids in the default preferences and seeds
 * catalogue 1001 with two products. The test opens the editor on that id, checks the loaded
 * fields, removes one product image, adds one from the gallery and lowers the price. It then runs
 * the upload service the activity started by hand. Finally it checks that the activity moves on to
 * InventoryActivity and that the server's catalogue holds the kept product, a new one for the
 * added image, and the new price.
 */
package com.soldebex.seller.inventory;

import static com.soldebex.seller.inventory.AddCatalogueActivityTest.click;
import static com.soldebex.seller.inventory.AddCatalogueActivityTest.picture;
import static com.soldebex.seller.inventory.AddCatalogueActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;

import com.darsh.multipleimageselect.models.Image;
import com.soldebex.Host;
import com.soldebex.MeeshoUploadService;
import com.soldebex.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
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
public class EditCatalogueActivityTest {
    private SellerApiServer server;

    @Before
    public void setUp() throws Exception {
        server = SellerApiServer.start();
        // The ids are written directly rather than through Shop.signIn, so this test's seller is 7
        // with store 70.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("SELLER_ID", "7").putString("SELLER_STORE_ID", "70").commit();
        seed(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Catalogue 1001, "Kurtis" at 500 with two products, as an earlier add left it on the server. */
    static void seed(SellerApiServer server) throws Exception {
        // Builds products 5001 and 5002 ("500" + i), both priced 500, each with its own image,
        // k1.jpg or k2.jpg.
        JSONArray products = new JSONArray();
        for (int i = 1; i <= 2; i++) {
            products.put(new JSONObject().put("product_id", "500" + i).put("store_product_id", "500" + i).put("product_name", "Kurtis")
                    .put("product_image", server.baseUrl() + "/api/images/products/k" + i + ".jpg").put("price", "500")
                    .put("offer_price", "").put("valid", "1").put("shipping_time", "unknown").put("delivery_charges", "30"));
        }
        // The category, sub-category and sub-sub-category names here are the three parts the
        // editor shows joined as "Women > Ethnic Wear > Kurtis".
        server.table("catalogs").put("1001", new JSONObject().put("catalog_id", "1001").put("store_catalog_id", "1001")
                .put("name", "Kurtis").put("price", "500").put("offer_price", "").put("description", "").put("valid", "1")
                .put("category_id", "267").put("category_name", "Women").put("sub_category_id", "11")
                .put("sub_category_name", "Ethnic Wear").put("sub_sub_category_id", "267").put("sub_sub_category_name", "Kurtis")
                .put("shipping_time", "unknown").put("delivery_charges", "30").put("quantity", "5")
                .put("created", "2026-01-05 10:00:00").put("products", products));
        // Ids 5001 and 5002 are taken, so a product the edit creates gets 5003.
        server.state.put("next_product_id", 5003);
    }

    @Test
    public void editCatalogueChangesItsImagesAndFields() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditCatalogueActivity.class)
                .putExtra("LAST_ACTIVITY", "InactiveCatalogueFragment").putExtra("SELLER_CATALOGUE_ID", "1001");
        EditCatalogueActivity activity = Robolectric.buildActivity(EditCatalogueActivity.class, intent).setup().get();
        // The fields are read only after waitFor has seen isLoaded set.
        assertTrue(Host.waitFor(() -> activity.isLoaded));
        // Name, price, shipping charge, category path and submit label are joined with "|" so that
        // one assertion shows every mismatch at once.
        assertEquals("Kurtis|500|30|Women > Ethnic Wear > Kurtis|Save", text(activity, R.id.catalogName) + "|" + text(activity, R.id.prodPrice)
                + "|" + text(activity, R.id.input_shipping_charges) + "|" + text(activity, R.id.categoryInstr) + "|" + text(activity, R.id.btnSubmit));
        RecyclerView images = (RecyclerView) activity.findViewById(R.id.cardList);
        // Three children: the add tile at position 0, whose ll_add is clicked later, and one image
        // for each seeded product.
        assertEquals(3, images.getChildCount());

        // Tapping image 1 brings up its delete action, and confirming removes product 5001's
        // image, so 5002 comes first.
        images.getChildAt(1).performClick();
        images.getChildAt(1).findViewById(R.id.action_delete).performClick();
        click(ShadowDialog.getLatestDialog(), "Delete");
        images.getChildAt(0).findViewById(R.id.ll_add).performClick();
        // The picker intent this starts is answered by hand, with one Image list under "images".
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // gallery
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        ArrayList<Image> picked = new ArrayList<>();
        picked.add(new Image(picture(activity.getCacheDir() + "/new.png", 35)));
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("images", picked));
        // Lowers the price from 500 to 450. The checks below expect both the catalogue and its new
        // product to carry it.
        text(activity, R.id.prodPrice, "450");
        activity.findViewById(R.id.btnSubmit).performClick();

        // Under Robolectric the activity only records that it started the service. The service is
        // therefore built from that intent here and its command is run (flags 0, start id 1) to
        // perform the upload.
        Robolectric.buildService(MeeshoUploadService.class, shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
        Host.notification("Kurtis uploaded");
        assertTrue(Host.waitFor(activity::isFinishing));
        // Once the upload is done, the editor finishes and starts InventoryActivity.
        assertEquals(InventoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        JSONObject catalog = server.table("catalogs").getJSONObject("1001");
        assertEquals("450", catalog.getString("price"));
        JSONArray products = catalog.getJSONArray("products");
        // Two products remain: 5002, kept from the seed, and one created for the gallery image,
        // whose picture the server stores as img_1.jpg.
        assertEquals(2, products.length());
        assertEquals("5002", products.getJSONObject(0).getString("product_id"));
        assertTrue(products.getJSONObject(1).getString("product_image").endsWith("/api/images/products/img_1.jpg"));
        assertEquals("450", products.getJSONObject(1).getString("price"));
        // The server's request log shows that removing the image led to a del_product call.
        assertTrue(server.requests.contains("/api/1.0/seller/del_product"));
    }
}
