/*
 * Helpers shared by the inventory tests. signIn saves the seller's session in the default
 * preferences, and product and catalog put records into the SellerApiServer's tables along with
 * images the server serves. Records are keyed by their id string, prices and image names are
 * derived from that id, and the next-id counters are kept above every seeded id. rows lays a list
 * out at a fixed size so its children exist and returns their text. row, click, drag, addImages
 * and waitTimed build on this to tap rows, press labelled views, scroll, answer image pickers, and
 * wait while time passes.
 */
package com.soldebex.seller.inventory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.darsh.multipleimageselect.models.Image;
import com.soldebex.Host;
import com.soldebex.R;

import java.io.File;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.SellerApiServer;

/** The signed-in seller of the inventory tests, a first listing on the stand-in server, and list handling. */
final class Shop {
    /**
     * A relative path, so it is resolved against the working directory. Its bytes serve as every
     * product image and as every picked or photographed picture.
     */
    static final String PNG = "src/main/res/drawable/onboarding_1.png";

    private Shop() {
    }

    /**
     * Marks the seller as signed in with seller 501 and store 301. product and catalog give their
     * records the same store_id, 301.
     */
    static void signIn() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("IS_SELLER_SIGNED_IN", true).putString("SELLER_ID", "501").putString("SELLER_STORE_ID", "301")
                .putString("SELLER_STORE_IDENTIFIER", "asha").putString("STORE_NAME", "Asha Fashions").commit();
    }

    /** A product image the server serves, as the lists name it. */
    static String image(SellerApiServer server, String name) throws Exception {
        byte[] png = Files.readAllBytes(Paths.get(PNG));
        // Registers a handler for that path that returns the PNG bytes, so loads from the returned
        // URL get a real image.
        server.on("api/images/products/" + name, (p, r) -> png);
        return server.baseUrl() + "/api/images/products/" + name;
    }

    /** sizes: name, quantity, name, quantity... (the quantity is then their sum). */
    static JSONObject product(SellerApiServer server, int id, String name, String valid, int quantity, Object... sizes)
            throws Exception {
        JSONArray variations = new JSONArray();
        // sizes must hold an even number of entries, since an odd count makes sizes[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < sizes.length; i += 2) {
            variations.put(new JSONObject().put("name", sizes[i]).put("quantity", sizes[i + 1]));
        }
        // The price comes from the id: 5023 gives 400 + 23 = 423. Ids, price and quantity are
        // stored as strings.
        JSONObject product = new JSONObject().put("product_id", "" + id).put("store_product_id", "" + id)
                .put("store_id", "301").put("name", name).put("price", "" + (400 + id % 100)).put("offer_price", "")
                .put("valid", valid).put("quantity", "" + quantity).put("variations", variations).put("description", "")
                .put("shipping_charges", "40").put("shipping_time", "unknown").put("category_id", "266")
                .put("images", new JSONArray().put(image(server, "p" + id + ".jpg")));
        // Records are stored with the id as key, so seeding the same id again replaces the earlier
        // record.
        server.table("products").put("" + id, product);
        // Keeps the next id above every seeded one: after seeding 5001 to 5023 it is 5024. With no
        // value stored yet, the floor is 5001.
        server.state.put("next_product_id", Math.max(id + 1, server.state.optInt("next_product_id", 5001)));
        return product;
    }

    static JSONObject catalog(SellerApiServer server, int id, String name, String valid, int quantity) throws Exception {
        JSONArray products = new JSONArray();
        // Each catalogue gets two products whose ids append 1 and 2 to its own: 1001 gives 10011
        // and 10012, with images c10011.jpg and c10012.jpg.
        for (int k = 1; k <= 2; k++) {
            products.put(new JSONObject().put("product_id", id + "" + k).put("product_image", image(server, "c" + id + k + ".jpg")));
        }
        // The price is 800 + id % 100, so 1002 gives 802.
        JSONObject catalog = new JSONObject().put("catalog_id", "" + id).put("store_catalog_id", "" + id).put("store_id", "301")
                .put("name", name).put("price", "" + (800 + id % 100)).put("offer_price", "").put("valid", valid)
                .put("quantity", "" + quantity).put("created", "2017-03-01 10:00:00").put("products", products);
        server.table("catalogs").put("" + id, catalog);
        // Same rule as for products, with 1001 as the floor when no value is stored.
        server.state.put("next_catalog_id", Math.max(id + 1, server.state.optInt("next_catalog_id", 1001)));
        return catalog;
    }

    /** Lays the list out at the given height (the pages of the stand-in pager are not laid out) and shows its text. */
    static String rows(View list, int height) {
        // The width is fixed at 480 pixels and the height at exactly the given value. In a
        // recycling list the height decides how many rows are created as children, which is why
        // row uses 4000 while the paging test uses 600.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
        return Host.screenText(list);
    }

    /**
     * position counts the laid-out children, so a header row counts as well: in the active
     * products list, 0 is the share header.
     */
    static View row(View list, int position) {
        rows(list, 4000);
        return ((ViewGroup) list).getChildAt(position);
    }

    /** Adds images on a product form. source 0: the camera (takes the picture), 1: the gallery (picks the named ones). */
    static void addImages(Activity form, int source, String... names) throws Exception {
        // Row 0 of the form's image list is the add tile, and clicking it opens the source
        // chooser.
        row(form.findViewById(R.id.cardList), 0).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
        Intent request = shadowOf(form).getNextStartedActivity();
        if (source == 0) {
            // The camera request names a file in EXTRA_OUTPUT. The PNG is copied there, and the
            // result is returned with no data.
            Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Files.copy(Paths.get(PNG), Paths.get(output.getPath()), StandardCopyOption.REPLACE_EXISTING);
            shadowOf(form).receiveResult(request, Activity.RESULT_OK, null);
            return;
        }
        ArrayList<Image> picked = new ArrayList<>();
        for (String name : names) {
            // Each name becomes a copy of the PNG in the app's cache directory, replacing any file
            // left there earlier.
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            Files.copy(Paths.get(PNG), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            picked.add(new Image(file.getPath()));
        }
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("images", picked));
    }

    /** Drags the list up by dy pixels, as a finger would. */
    static void drag(View list, int dy) {
        long t = SystemClock.uptimeMillis();
        // The touch goes down dy + 10 pixels from the top and moves to 10, so the finger travels
        // dy pixels upward. All three events share one timestamp.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, dy + 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 10, 0));
    }

    /** Clicks the first visible text showing text. */
    static boolean click(View root, String text) {
        // Hidden views, and everything under them, are skipped.
        if (root.getVisibility() != View.VISIBLE) return false;
        // contentEquals compares the characters, so styled text still matches. The result of the
        // click is returned.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root.performClick();
        // Children are searched depth first, and the search stops at the first click that reports
        // it was handled.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (click(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Waits letting time pass: Picasso hands its results over in batches after a delay. */
    static boolean waitTimed(BooleanSupplier condition) {
        return Host.waitFor(() -> {
            // Each poll moves the main looper's clock on by 250 ms, which runs delayed tasks that
            // have come due, before the condition is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return condition.getAsBoolean();
        });
    }
}
