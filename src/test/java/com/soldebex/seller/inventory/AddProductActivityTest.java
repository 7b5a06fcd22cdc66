/*
 * Drives the single-product upload form and its success screen against the local seller API
 * server, signing in through Shop.signIn before each test. The helpers open the form as the
 * inventory chooser does, wait for the category tree, and walk the nested category dialogs. They
 * also set delivery time through the pickers and submit, then follow to the success screen once
 * its product has loaded. The tests cover two consecutive uploads, copying an existing product
 * into the form, validation and image actions, and the success screen's buttons. The server's
 * product table and request log show what the form actually sent.
 */
package com.soldebex.seller.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.soldebex.Host;
import com.soldebex.R;
import com.soldebex.seller.VariationSelectorActivity;
import com.soldebex.share.FbShareActivity;
import com.soldebex.utils.FullImageActivity;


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
public class AddProductActivityTest {
    private SellerApiServer server;

    @Before
    public void setUp() throws Exception {
        server = SellerApiServer.start();
        Shop.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** As the inventory upload chooser (ProductClickListener3) opens the form. */
    private AddProductActivity open(boolean allowCopy) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddProductActivity.class)
                .putExtra("SELLER_ENABLE_COPY_PRODUCT", allowCopy).putExtra("LAST_ACTIVITY", "AddProductActivity");
        return ready(Robolectric.buildActivity(AddProductActivity.class, intent).setup().get());
    }

    private static AddProductActivity ready(AddProductActivity form) {
        // The assertion fails the test here if the category tree never loads, instead of letting
        // later steps fail on an empty dialog.
        assertTrue(Host.waitFor(() -> !form.categories.isEmpty()));
        return form;
    }

    private static void pickCategory(AddProductActivity form, String... path) {
        form.findViewById(R.id.rlCategory).performClick();
        // Each click opens the next level as the latest dialog, so the path must run top-down. The
        // assertion fails on a name that level lacks.
        for (String name : path) assertTrue(Shop.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Sets the delivery time with the dialog's pickers, as the wheels would. */
    private static void deliveryTime(AddProductActivity form, int min, int max) {
        form.findViewById(R.id.delivery_time).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int[] pick : new int[][]{{R.id.delivery_time_min, min}, {R.id.delivery_time_max, max}}) {
            NumberPicker picker = (NumberPicker) dialog.findViewById(pick[0]);
            // The listener is called by hand with the old and new values before setValue, which
            // does not notify on its own. This is unlike spin in the catalogue test, which calls
            // the private setter with notification on.
            shadowOf(picker).getOnValueChangeListener().onValueChange(picker, picker.getValue(), pick[1]);
            picker.setValue(pick[1]);
        }
        // The delivery time is applied only when action_set is pressed.
        dialog.findViewById(R.id.action_set).performClick();
    }

    /**
     * Waits for the form to finish, follows the activity it started, and waits until that screen
     * has fetched the product. Callers get a success screen with product already set.
     */
    private AddProductSuccessActivity upload(AddProductActivity form) throws Exception {
        form.findViewById(R.id.btnSubmit).performClick();
        assertTrue(Host.waitFor(form::isFinishing));
        AddProductSuccessActivity done = (AddProductSuccessActivity) Host.follow(form);
        assertTrue(Host.waitFor(() -> done.product != null));
        return done;
    }

    @Test
    public void addTwoProducts() throws Exception {
        AddProductActivity form = open(false);
        Shop.addImages(form, 1, "front.png", "back.png");
        pickCategory(form, "Women", "Ethnic Wear", "Kurtis");
        assertEquals("Women > Ethnic Wear > Kurtis", ((TextView) form.findViewById(R.id.categoryInstr)).getText().toString());
        type(form, R.id.prodName, "Blue kurti");
        type(form, R.id.prodPrice, "700");
        form.findViewById(R.id.btnSubmit).performClick();
        // Missing delivery charges are flagged in the field's label, before any upload request is
        // made.
        assertEquals("Delivery charges (Rs.) - Required",
                ((MaterialEditText) form.findViewById(R.id.shippingCharges)).getFloatingLabelText());
        // The request log holds only the category tree fetch, so validation stopped the upload
        // locally.
        assertEquals(1, server.requests.size()); // only the category tree
        type(form, R.id.shippingCharges, "40");

        form.findViewById(R.id.enable_variation_switch).performClick();
        form.findViewById(R.id.size_quantity_wrapper).performClick();
        // Unlike the catalogue test, the real variation screen is driven here. Its result is
        // handed back to the form by hand.
        VariationSelectorActivity sizes = (VariationSelectorActivity) Host.follow(form);
        View rows = sizes.findViewById(R.id.card_list);
        ((EditText) Shop.row(rows, 0).findViewById(R.id.variation_name)).setText("S");
        ((EditText) Shop.row(rows, 0).findViewById(R.id.variation_quantity)).setText("3");
        sizes.findViewById(R.id.fab_add_variation).performClick();
        ((EditText) Shop.row(rows, 1).findViewById(R.id.variation_name)).setText("M");
        ((EditText) Shop.row(rows, 1).findViewById(R.id.variation_quantity)).setText("2");
        sizes.findViewById(R.id.btn_save).performClick();
        shadowOf(form).receiveResult(sizes.getIntent(), shadowOf(sizes).getResultCode(), shadowOf(sizes).getResultIntent());
        // The stock summary is the sum of the variation quantities: 3 + 2 = 5.
        assertEquals("5 in stock", ((TextView) form.findViewById(R.id.size_quantity_text)).getText().toString());
        deliveryTime(form, 2, 5);

        AddProductSuccessActivity done = upload(form);
        // The success screen lists the name, price 700, stock 5 and the sizes joined as "S, M".
        assertTrue(Host.screenText(done.getWindow().getDecorView()).startsWith("(Close)\nClose\nProduct added\nBlue kurti\n700\n5\nS, M\nFB Wall\n"));
        JSONObject first = server.table("products").getJSONObject(done.product.getId());
        assertEquals("267", first.getString("category_id"));
        // The stored shipping time is the range set through the pickers.
        assertEquals("2 to 5 days", first.getString("shipping_time"));
        // Both added images were stored with the product.
        assertEquals(2, first.getJSONArray("images").length());
        assertEquals("M", first.getJSONArray("variations").getJSONObject(1).getString("name"));

        // the success screen's "add another product" opens a new form
        done.findViewById(R.id.btn_add_product).performClick();
        // The form opened from the success screen loads its own category tree, so it is passed
        // through ready.
        AddProductActivity second = ready((AddProductActivity) Host.follow(done));
        Shop.addImages(second, 0);
        pickCategory(second, "Men", "Clothing", "Shirts");
        type(second, R.id.prodName, "Linen shirt");
        type(second, R.id.prodPrice, "600");
        second.findViewById(R.id.enable_offer_switch).performClick();
        type(second, R.id.offer_price, "550");
        type(second, R.id.shippingCharges, "0");
        // Without variations, the stock is typed straight into the quantity field.
        type(second, R.id.input_quantity, "4");
        done = upload(second);
        // With the offer on, the success screen shows the offer price, 550, rather than 600. No
        // size line appears.
        assertTrue(Host.screenText(done.getWindow().getDecorView()).startsWith("(Close)\nClose\nProduct added\nLinen shirt\n550\n4\nFB Wall\n"));
        JSONObject other = server.table("products").getJSONObject(done.product.getId());
        assertEquals("Shirts", other.getString("sub_sub_category_name"));
        // With no delivery time picked, the server records "unknown".
        assertEquals("unknown", other.getString("shipping_time"));
        assertEquals(1, other.getJSONArray("images").length());
    }

    @Test
    public void copyProductIntoTheForm() throws Exception {
        Shop.product(server, 5001, "Blue kurti", "1", 5, "S", 3, "M", 2).put("category_id", "267")
                .put("category_name", "Women").put("sub_category_name", "Ethnic Wear").put("sub_sub_category_name", "Kurtis")
                .put("shipping_time", "2 to 5 days");
        Shop.product(server, 5002, "Linen shirt", "0", 4);
        AddProductActivity form = open(true);
        form.findViewById(R.id.copy_product_btn).performClick();
        CopyProductListActivity copy = (CopyProductListActivity) Host.follow(form);
        // Waits until both seeded products are listed.
        assertTrue(Host.waitFor(() -> copy.products.size() == 2));
        View list = copy.findViewById(R.id.all_Products_copyView);
        // The list starts with the product seeded last.
        assertTrue(Shop.rows(list, 4000).startsWith("Linen shirt\n402\n4\n"));
        // Row 1 is therefore the first seeded product, the one whose category and sizes get
        // copied.
        Shop.row(list, 1).performClick();
        // The copy list's result is handed back to the form by hand.
        shadowOf(form).receiveResult(copy.getIntent(), shadowOf(copy).getResultCode(), shadowOf(copy).getResultIntent());
        // The chosen product is fetched after the result arrives, so its fields appear only once
        // sellerProduct is set.
        assertTrue(Host.waitFor(() -> form.sellerProduct != null));
        assertEquals("Blue kurti\n401\n", Host.screenText(form.findViewById(R.id.prodName))
                + Host.screenText(form.findViewById(R.id.prodPrice)));
        // The category breadcrumb is rebuilt from the copied product's category names.
        assertEquals("Women > Ethnic Wear > Kurtis", ((TextView) form.findViewById(R.id.categoryInstr)).getText().toString());

        type(form, R.id.prodName, "Blue kurti (long)");
        Shop.addImages(form, 1, "long.png");
        AddProductSuccessActivity done = upload(form);
        JSONObject third = server.table("products").getJSONObject(done.product.getId());
        // The upload creates a new product with the next id after the seeded 5002, instead of
        // updating 5001.
        assertEquals("5003", done.product.getId());
        assertEquals("267", third.getString("category_id"));
        // The copied product's two variations and its shipping time carry over unchanged.
        assertEquals(2, third.getJSONArray("variations").length());
        assertEquals("2 to 5 days", third.getString("shipping_time"));
    }

    @Test
    public void formRulesAndImages() throws Exception {
        AddProductActivity form = open(false);
        type(form, R.id.prodName, "Blue kurti");
        type(form, R.id.prodPrice, "0");
        type(form, R.id.shippingCharges, "40");
        form.findViewById(R.id.btnSubmit).performClick();
        // A zero price is refused with its own message, not the required-field one.
        assertEquals("Price (Rs.) - Cannot be 0", ((MaterialEditText) form.findViewById(R.id.prodPrice)).getFloatingLabelText());
        type(form, R.id.prodPrice, "700");
        form.findViewById(R.id.enable_offer_switch).performClick();
        type(form, R.id.offer_price, "800");
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Offer price (Rs.) - Must be less than the price",
                ((MaterialEditText) form.findViewById(R.id.offer_price)).getFloatingLabelText());
        // Turning the offer off again stops the too-high offer from blocking submission.
        form.findViewById(R.id.enable_offer_switch).performClick();
        form.findViewById(R.id.btnSubmit).performClick();
        // Without images, submission stops at a dialog.
        assertEquals("Please add an image\nClose\n", Host.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        deliveryTime(form, 6, 3);
        // A minimum above the maximum is refused with a toast, and the time is left unset.
        assertEquals("Please select valid delivery time", ShadowToast.getTextOfLatestToast());
        // None of these refusals sent a request beyond the category tree.
        assertEquals(1, server.requests.size());

        // images: the second is made the cover, the first viewed full size, then deleted
        Shop.addImages(form, 1, "a.png", "b.png");
        View images = form.findViewById(R.id.cardList);
        // The second image's path is remembered, to check where it ends up after reordering.
        String second = form.imageList.images.get(1).url;
        // Tapping the card shows its action buttons; row 2 holds the first added image.
        Shop.row(images, 2).performClick();
        Shop.row(images, 2).findViewById(R.id.action_choose_cover).performClick();
        // Choosing a cover moves that image to index 0, so the former second image now comes
        // first.
        assertEquals(second, form.imageList.images.get(0).url);
        Shop.row(images, 2).performClick();
        Shop.row(images, 2).findViewById(R.id.action_view).performClick();
        FullImageActivity full = (FullImageActivity) Host.follow(form);
        // The viewer receives the image now at index 1, the former first image.
        assertEquals(form.imageList.images.get(1).url, full.getIntent().getStringExtra("STRING_SELLER_SINGLE_PRODUCT_IMAGE_PATH"));
        ImageView shown = (ImageView) full.findViewById(R.id.image);
        // The viewer loads its drawable asynchronously, so the test polls until it is set.
        assertTrue(Shop.waitTimed(() -> shown.getDrawable() != null));
        full.findViewById(R.id.close_image).performClick();
        assertTrue(full.isFinishing());
        Shop.row(images, 2).performClick();
        Shop.row(images, 2).findViewById(R.id.action_delete).performClick();
        assertTrue(Shop.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete"));
        assertEquals(1, form.imageList.images.size());
        // Deleting removes the former first image and leaves the cover in place.
        assertEquals(second, form.imageList.images.get(0).url);
    }

    @Test
    public void successScreenSharesAndButtons() throws Exception {
        Shop.product(server, 5001, "Blue kurti", "1", 5, "S", 3, "M", 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddProductSuccessActivity.class)
                .putExtra("INTENT_EXTRA_SELLER_PRODUCT_ID", "5001").putExtra("LAST_ACTIVITY", "AddProductActivity");
        // The screen is opened directly with a product id, as the upload flow would open it.
        AddProductSuccessActivity done = Robolectric.buildActivity(AddProductSuccessActivity.class, intent).setup().get();
        assertTrue(Host.waitFor(() -> done.product != null));
        assertTrue(Host.screenText(done.getWindow().getDecorView()).startsWith("(Close)\nClose\nProduct added\nBlue kurti\n401\n5\nS, M\nFB Wall\n"));

        done.findViewById(R.id.action_share_fb_page).performClick();
        // The page share starts its activity only after asynchronous work, so the test polls for
        // it.
        assertTrue(Shop.waitTimed(() -> shadowOf(done).peekNextStartedActivity() != null));
        Intent fb = shadowOf(done).getNextStartedActivity();
        assertEquals(FbShareActivity.class.getName(), fb.getComponent().getClassName());
        // The two wall-style buttons open the same activity, differing only in the share type
        // extra.
        assertEquals("EXTRA_SHARE_TYPE_PAGE", fb.getStringExtra("EXTRA_SHARE_TYPE"));
        done.findViewById(R.id.action_share_fb_wall).performClick();
        assertEquals("EXTRA_SHARE_TYPE_WALL", shadowOf(done).getNextStartedActivity().getStringExtra("EXTRA_SHARE_TYPE"));
        done.findViewById(R.id.action_share_whatsapp).performClick();
        Intent wa = shadowOf(done).getNextStartedActivity();
        // The WhatsApp share targets that app's package directly, with text containing the product
        // link.
        assertEquals("com.whatsapp", wa.getPackage());
        assertTrue(wa.getStringExtra(Intent.EXTRA_TEXT).contains("http://asha.shop.example/5001"));
        done.findViewById(R.id.action_share_others).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(done).getNextStartedActivity().getAction());

        done.findViewById(R.id.add_catalogue).performClick();
        assertEquals(AddCatalogueActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        // Closing returns to the inventory screen and names the success screen as the last
        // activity.
        done.findViewById(R.id.cross).performClick();
        Intent back = shadowOf(done).getNextStartedActivity();
        assertEquals(InventoryActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("AddProductSuccessActivity", back.getStringExtra("LAST_ACTIVITY"));
    }
}
