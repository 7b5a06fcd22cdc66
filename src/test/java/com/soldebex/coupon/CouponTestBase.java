/*
 * Shared setup for the coupon tests. Before each test it starts a new `SellerApiServer`, signs a
 * seller in through its connect endpoint, and creates a store, three products and two catalogues.
 * It then writes the seller and store ids into default `SharedPreferences` so activities start
 * signed in. The helpers build on that state: `post()` calls the server's JSON endpoints,
 * `coupon()` seeds a coupon, `inDays()` and `readable()` give dates in the server's and the
 * screen's formats, `loaded()` waits for a screen's lists, and `fill()`, `pickDate()` and
 * `answerDialog()` work the form and its dialogs. The dialog helpers idle the main looper after
 * each click so the UI work it queued runs before the test looks again.
 */
package com.soldebex.coupon;

import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.soldebex.Host;
import com.soldebex.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.SellerApiServer;

/**
 * The coupon tests' set-up: the stand-in server, a signed-in seller whose shop (identifier "asha") holds the products
 * 5001-5003 and the catalogues 1001 (products 5004, 5005) and 1002 (product 5006), all made through the stand-in's endpoints.
 */
abstract class CouponTestBase {
    /**
     * A new server per test, stopped in `tearDown`, so numbering of coupons and share links
     * restarts at 1 each test.
     */
    SellerApiServer server;
    String storeId;

    @Before
    public void setUp() throws Exception {
        server = SellerApiServer.start();
        // The connect response nests `seller_id` under "data"; that id owns the store and every
        // item created below.
        String sellerId = post("api/1.0/connect", new JSONObject().put("login_id", "asha@example.com").put("is_seller", "1"))
                .getJSONObject("data").getString("seller_id");
        storeId = post("api/1.0/seller/add_store", new JSONObject().put("seller_id", sellerId).put("store_name", "Asha Sarees")
                .put("phone", "9800000000").put("identifier", "asha")).getJSONObject("data").getString("store_id");
        // `commit()` writes the preferences at once, so they are in place before any activity the
        // test builds reads them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("IS_SELLER_SIGNED_IN", true).putString("SELLER_ID", sellerId).putString("SELLER_STORE_ID", storeId)
                .putString("SELLER_STORE_IDENTIFIER", "asha").putString("STORE_NAME", "Asha Sarees")
                .putBoolean("FIRST_VISIT_DASHBOARD", false).putBoolean("HEAD_SHOWCASE_SHOWN", true).commit();
        // Product images are sent as plain strings, whereas catalogue images below are objects
        // with a "name".
        for (String name : new String[]{"Red saree", "Blue kurti", "Green scarf"}) {
            post("api/1.0/seller/add_product", new JSONObject().put("seller_id", sellerId).put("store_id", storeId).put("name", name)
                    .put("price", "500").put("valid", "1").put("quantity", "4").put("images", new JSONArray().put(name + ".jpg")));
        }
        // In each row the first entry is the catalogue name and the rest are its image names,
        // which is why the inner loop starts at 1.
        String[][] catalogs = {{"Summer set", "s1.jpg", "s2.jpg"}, {"Solo set", "solo.jpg"}};
        for (String[] catalog : catalogs) {
            JSONArray images = new JSONArray();
            for (int i = 1; i < catalog.length; i++) images.put(new JSONObject().put("name", catalog[i]));
            post("api/1.0/seller/add_catalog", new JSONObject().put("seller_id", sellerId).put("store_id", storeId)
                    .put("name", catalog[0]).put("price", "900").put("valid", "1").put("quantity", "5").put("images", images));
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    JSONObject post(String path, JSONObject body) throws Exception {
        // `setDoOutput(true)` makes `HttpURLConnection` send a POST with the JSON body.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/" + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        // The `\A` delimiter makes the whole response one token. An empty body makes `next()`
        // throw, and an error status makes `getInputStream()` throw.
        return new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    /** A coupon made on the stand-in, expiring in 5 days: on these products and catalogues, or on everything when both are null. */
    String coupon(String discount, JSONArray productIds, JSONArray catalogIds) throws Exception {
        // `select_all` is "1" only when `productIds` is null; `JSONObject.put` with a null value
        // drops that key, so a select-all coupon is sent without id lists.
        JSONObject body = new JSONObject().put("store_id", storeId).put("discount", discount).put("expiry_date", inDays(5))
                .put("select_all", productIds == null ? "1" : "0").put("product_ids", productIds).put("catalog_ids", catalogIds);
        return post("api/1.0/seller/coupon/create", body).getJSONObject("data").getString("coupon_code");
    }

    /**
     * `Calendar.add` on the day of the month rolls over into the next month or year; `Locale.US`
     * keeps the digits ASCII for the string checks.
     */
    static String inDays(int days) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date.getTime());
    }

    /**
     * Reorders the first three fields of a "yyyy-MM-dd ..." string into dd/MM/yyyy, the format the
     * screens show.
     */
    static String readable(String serverDate) {
        return serverDate.substring(8, 10) + "/" + serverDate.substring(5, 7) + "/" + serverDate.substring(0, 4);
    }

    /** The coupons list, opened with the Intent the dashboard's coupons tile sends, once loaded. */
    static CouponsActivity openList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponsActivity.class).putExtra("LAST_ACTIVITY", "MainActivity");
        return loaded(Robolectric.buildActivity(CouponsActivity.class, intent).setup().get());
    }

    static CouponsActivity loaded(CouponsActivity list) {
        // The list becomes visible once its first load is done.
        Host.waitFor(() -> list.couponsList.getVisibility() == View.VISIBLE);
        return list;
    }

    /** The generate form once both selection tabs have loaded (3 products, 2 catalogues). */
    static CouponGenerateActivity loaded(CouponGenerateActivity form) {
        // Row counts equal item counts here because the 3 products and 2 catalogues all fit on
        // screen at once.
        Host.waitFor(() -> rows(form.productSelection, R.id.products_list).getChildCount() == 3
                && rows(form.catalogSelection, R.id.catalogsList).getChildCount() == 2);
        return form;
    }

    static ViewGroup rows(Fragment fragment, int listId) {
        return (ViewGroup) fragment.getView().findViewById(listId);
    }

    /** Types the discount, picks an expiry date days from now, taps these product rows. */
    static void fill(CouponGenerateActivity form, String discount, int days, int... productRows) {
        ((EditText) form.findViewById(R.id.et_discount_percent)).setText(discount);
        // Clicking opens the date picker; idling the looper lets it show so `pickDate` finds it as
        // the latest dialog.
        form.findViewById(R.id.choose_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pickDate(days);
        for (int row : productRows) {
            rows(form.productSelection, R.id.products_list).getChildAt(row).findViewById(R.id.share_image_wrapper).performClick();
        }
    }

    static void pickDate(int days) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, days);
        // `Calendar.MONTH` is zero-based, as `DatePickerDialog.updateDate` expects, so the value
        // passes through unchanged.
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        // Confirming runs the form's date callback, and the idle below delivers it before the
        // caller checks the screen.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String dialogText() {
        return Host.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Only works when the latest dialog is a `MaterialDialog`, since that is the type the cast
     * assumes.
     */
    static void answerDialog(DialogAction action) {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
