/*
 * Runs the catalogue upload form end to end against the local seller API server. Images arrive
 * through the camera and gallery result paths, and fields and the category dialogs are filled.
 * Variations and delivery time come back from their own screens. Submit hands the work to an
 * upload service, whose output is checked in the server's catalog table and image URLs. The second
 * test covers validation labels, the missing-image dialog, the discard prompt and a failed
 * category load. The package-visible static helpers are reused by sibling tests; the
 * success-screen test imports text from here.
 */
package com.soldebex.seller.inventory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.darsh.multipleimageselect.models.Image;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.soldebex.Host;
import com.soldebex.MeeshoUploadService;
import com.soldebex.R;
import com.soldebex.app.ApiConfig;
import com.soldebex.model.VariationItem;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.SellerApiServer;

@RunWith(RobolectricTestRunner.class)
public class AddCatalogueActivityTest {
    private SellerApiServer server;

    @Before
    public void setUp() throws Exception {
        server = SellerApiServer.start();
        // The seller and store ids are written synchronously before the form starts, so its
        // requests can use them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("SELLER_ID", "7").putString("SELLER_STORE_ID", "70").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opened as the inventory upload dialog opens it; waits for the category tree. */
    private AddCatalogueActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCatalogueActivity.class)
                .putExtra("LAST_ACTIVITY", AddCatalogueActivity.class.getSimpleName());
        AddCatalogueActivity activity = Robolectric.buildActivity(AddCatalogueActivity.class, intent).setup().get();
        // A toast also ends the wait, which lets the failed-load case return instead of blocking
        // on an empty category list.
        Host.waitFor(() -> !activity.categories.isEmpty() || ShadowToast.getLatestToast() != null);
        return activity;
    }

    @Test
    public void addCatalogueUploadsItAndShowsTheSuccessScreen() throws Exception {
        AddCatalogueActivity activity = open();
        RecyclerView images = (RecyclerView) activity.findViewById(R.id.cardList);
        // Tapping the first card opens a chooser dialog, and its item 0 starts the camera intent.
        images.getChildAt(0).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // camera
        Intent camera = shadowOf(activity).getNextStartedActivity();
        // Nothing writes to EXTRA_OUTPUT here, so the test writes a 40-pixel-wide PNG at that path
        // itself. It then returns RESULT_OK with no data, as the camera result path expects.
        picture(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), 40);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);

        images.getChildAt(0).findViewById(R.id.ll_add).performClick();
        // The same chooser's item 1 starts the gallery picker instead of the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // gallery
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        // The picker is launched with a limit extra, asserted exactly as the form passes it.
        assertEquals(29, gallery.getIntExtra("limit", 0));
        ArrayList<Image> picked = new ArrayList<>();
        // Widths 50, 60 and 70 make the three files differ byte for byte. The later per-product
        // image comparison depends on this to tell them apart.
        for (int i = 1; i <= 3; i++) picked.add(new Image(picture(activity.getCacheDir() + "/g" + i + ".png", 40 + 10 * i)));
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("images", picked));
        images.getChildAt(2).performClick(); // the first gallery image shows its actions
        images.getChildAt(2).findViewById(R.id.action_delete).performClick();
        // The delete action asks first, and only the dialog's Delete button removes the image.
        click(ShadowDialog.getLatestDialog(), "Delete");
        // One camera image plus three gallery images, minus the one deleted, gives 3 products. The
        // list still has four children, so one child is not a product image.
        assertEquals("3 Products", text(activity, R.id.productsCounter));
        assertEquals(4, images.getChildCount());

        text(activity, R.id.catalogName, "Linen shirts");
        text(activity, R.id.prodPrice, "900");
        // The offer price field is filled only after the switch is turned on.
        activity.findViewById(R.id.enable_offer_switch).performClick();
        text(activity, R.id.offer_price, "750");
        text(activity, R.id.input_shipping_charges, "40");
        // The description is filled only after tapping the optional-section header.
        activity.findViewById(R.id.tv_optional_header).performClick();
        text(activity, R.id.catalogDesc, "Cool linen");
        activity.findViewById(R.id.rlCategory).performClick();
        // Each click replaces the latest dialog with the next level, so the three names must be
        // clicked in tree order.
        click(ShadowDialog.getLatestDialog(), "Men");
        click(ShadowDialog.getLatestDialog(), "Clothing");
        click(ShadowDialog.getLatestDialog(), "Shirts");
        assertEquals("Men > Clothing > Shirts", text(activity, R.id.categoryInstr));
        activity.findViewById(R.id.enable_variation_switch).performClick();
        // The variation screen's result is fed straight back rather than driven. Its own behaviour
        // is covered by the variation screen's test.
        activity.findViewById(R.id.size_quantity_wrapper).performClick();
        Intent sizes = shadowOf(activity).getNextStartedActivity();
        ArrayList<VariationItem> variations = new ArrayList<>();
        variations.add(new VariationItem("M", "4"));
        variations.add(new VariationItem("L", "6"));
        shadowOf(activity).receiveResult(sizes, Activity.RESULT_OK,
                new Intent().putExtra("STRING_SELLER_PRODUCT_VARIATION_RESULT", variations));
        // The summary shows the summed stock across variations: 4 + 6 = 10.
        assertEquals("10 in stock", text(activity, R.id.size_quantity_text));
        activity.findViewById(R.id.delivery_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // spin fires the value-change listener as a swipe would, so the form records min 3 and max
        // 5.
        spin((NumberPicker) picker.findViewById(R.id.delivery_time_min), 3);
        spin((NumberPicker) picker.findViewById(R.id.delivery_time_max), 5);
        picker.findViewById(R.id.action_set).performClick();
        assertEquals("3 to 5 days", text(activity, R.id.delivery_time_text));

        // Submit opens the inventory screen carrying the upload snackbar text and finishes the
        // form. The upload itself runs in the started service.
        activity.findViewById(R.id.btnSubmit).performClick();
        Intent inventory = shadowOf(activity).getNextStartedActivity();
        assertEquals(InventoryActivity.class.getName(), inventory.getComponent().getClassName());
        assertEquals("Linen shirts is being uploaded...", inventory.getStringExtra("INVENT_UPLOAD_ONGOING_SNACK"));
        assertTrue(activity.isFinishing());

        // The service is built from the intent the form started and run with startCommand. The
        // notification titled after the catalogue marks the end of its work.
        Robolectric.buildService(MeeshoUploadService.class, shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
        Notification done = Host.notification("Linen shirts uploaded");
        // One multipart image upload is made per remaining product image.
        assertEquals(3, count(server.requests, "/api/upload_image_multipart.php"));
        JSONObject catalog = server.table("catalogs").getJSONObject("1001");
        // The stored catalogue shows the offer price kept separately from the price, the shipping
        // time from the pickers, the last category level, and the stock total of 10 from the
        // variations.
        assertEquals("900|750|40|Cool linen|3 to 5 days|Shirts|10", catalog.getString("price") + "|" + catalog.getString("offer_price")
                + "|" + catalog.getString("delivery_charges") + "|" + catalog.getString("description") + "|"
                + catalog.getString("shipping_time") + "|" + catalog.getString("sub_sub_category_name") + "|" + catalog.getString("quantity"));
        JSONArray products = catalog.getJSONArray("products");
        assertEquals(3, products.length());
        for (int i = 0; i < 3; i++) { // each product serves the image that stood at its place in the form
            String url = products.getJSONObject(i).getString("product_image");
            assertTrue(url, url.contains("/api/images/products/"));
            try (InputStream in = new URL(url).openStream()) {
                // The form's image list, after the deletion, gives the file each product's served
                // image must match.
                assertArrayEquals(Files.readAllBytes(new File(activity.imageManager.images.get(i).url).toPath()), readAll(in));
            }
        }

        // The notification's content intent opens the success screen, built here exactly as
        // tapping it would.
        Intent tapped = shadowOf(done.contentIntent).getSavedIntent();
        AddCatalogSuccessActivity success = Robolectric.buildActivity(AddCatalogSuccessActivity.class, tapped).setup().get();
        Host.waitFor(() -> success.catalogue != null);
        // The success screen prices the catalogue at the offer price, 750. Its quantity reads 3,
        // the product count, not the stock of 10.
        assertEquals("Linen shirts|750|3", text(success, R.id.title) + "|" + text(success, R.id.price) + "|" + text(success, R.id.quantity));
    }

    @Test
    public void formRefusesMissingAndWrongFieldsAndAsksBeforeDiscarding() throws Exception {
        AddCatalogueActivity activity = open();
        // An empty submit flags both required fields by appending " - Required" to their floating
        // labels.
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Catalogue name - Required", label(activity, R.id.catalogName));
        assertEquals("Price per product (Rs.) - Required", label(activity, R.id.prodPrice));
        text(activity, R.id.catalogName, "Sarees");
        text(activity, R.id.prodPrice, "500");
        text(activity, R.id.input_shipping_charges, "0");
        activity.findViewById(R.id.enable_offer_switch).performClick();
        text(activity, R.id.offer_price, "600");
        activity.findViewById(R.id.btnSubmit).performClick();
        // Once filled, the name label loses its error suffix.
        assertEquals("Catalogue name", label(activity, R.id.catalogName));
        // An offer of 600 above the price of 500 is refused.
        assertTrue(label(activity, R.id.offer_price).endsWith(" - Must be less than the price"));
        text(activity, R.id.offer_price, "450");
        activity.findViewById(R.id.btnSubmit).performClick();
        // With every field valid, the missing image still stops submission with a dialog, and no
        // upload service starts.
        assertTrue(Host.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("Please add an image"));
        assertNull(shadowOf(activity).getNextStartedService());

        activity.onBackPressed();
        // Back on a started form asks first, and only Discard finishes it.
        assertTrue(Host.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("Discard this catalogue?"));
        click(ShadowDialog.getLatestDialog(), "Discard");
        assertTrue(activity.isFinishing());

        // Nothing listens on loopback port 1, so the category request fails to connect.
        ApiConfig.apiBaseUrl = "http://127.0.0.1:1/api/1.0/"; // no server: the category tree can't load
        open();
        // The connection failure surfaces as an "Upload failed." toast, which is also what ends
        // open's wait.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Upload failed."));
    }

    /**
     * Writes a black PNG of the given width and 30 pixels high, creating parent directories first.
     * It returns the path so the call can be passed straight into an Image or a URI.
     */
    static String picture(String path, int width) throws Exception {
        new File(path).getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, 30, BufferedImage.TYPE_INT_RGB), "png", new File(path));
        return path;
    }

    /**
     * Clicks the first view in the dialog whose text equals the given text. If none matches, find
     * returns null and performClick throws.
     */
    static void click(Dialog dialog, String text) {
        find(dialog.getWindow().getDecorView(), text).performClick();
    }

    /**
     * Searches depth first, checking a view before its children and children in index order. It
     * returns the first match, or null when none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * The read and write overloads both cast to TextView, so they also work on EditText and
     * MaterialEditText fields.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void text(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Validation errors show up only in the floating label, as " - reason" after the field name,
     * so assertions read the label.
     */
    private static String label(Activity activity, int id) {
        return ((MaterialEditText) activity.findViewById(id)).getFloatingLabelText().toString();
    }

    /**
     * Calls the private setValueInternal with notify set to true, so the picker's
     * OnValueChangeListener fires. setValue alone would not notify it.
     */
    static void spin(NumberPicker picker, int value) throws Exception { // as a swipe does: tells the listener
        java.lang.reflect.Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        set.setAccessible(true);
        set.invoke(picker, value, true);
    }

    private static int count(java.util.List<String> list, String item) {
        // Counts exact matches while holding the list's monitor. For a list from
        // Collections.synchronizedList, that is the lock its own methods take, so counting does
        // not race with appends.
        synchronized (list) {
            int n = 0;
            for (String s : list) if (s.equals(item)) n++;
            return n;
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at end of stream, which ends the loop. With a non-empty buffer it never
        // returns 0.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
