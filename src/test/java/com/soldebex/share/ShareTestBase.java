/*
 * Sets up the share tests. Before each test it resets the Facebook login hooks, starts a fresh
 * SellerApiServer, seeds a user row and a store, and writes the signed-in seller into the default
 * shared preferences. After each test it stops the server and resets the hooks again. Subclasses
 * build data with post, products and catalogue, which call the server over plain HTTP, and drive
 * screens with pick, screen and click. The helpers that need the per-test server are instance
 * methods; the screen helpers are static.
 */
package com.soldebex.share;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.soldebex.Host;
import com.soldebex.R;
import com.soldebex.app.BaseApplication;
import com.soldebex.model.Product;
import com.soldebex.seller.MultiProductSelectionActivity;
import com.soldebex.utils.AppHelper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.SellerApiServer;

/** A signed-in seller (seller 501, shop 301 "priyas") on the stand-in, Facebook test user Priya, products made on the stand-in. */
public abstract class ShareTestBase {
    /**
     * Started in signIn and stopped in stopServer, so each test gets fresh tables and a fresh
     * request log to assert on.
     */
    protected SellerApiServer server;

    @Before
    public void signIn() throws Exception {
        // Resetting before the run as well as after keeps tokens and refusal flags from a test
        // that stopped midway out of this one.
        resetFacebook();
        server = SellerApiServer.start();
        // The user row is written straight into the table rather than posted; it ties user 101 and
        // the login id to seller 501.
        server.table("users").put("101", new JSONObject().put("login_id", "fb_10154321").put("seller_id", "501"));
        post("api/1.0/seller/add_store", new JSONObject().put("seller_id", "501").put("store_name", "Priya's Boutique")
                .put("phone", "9812345678").put("identifier", "priyas"));
        // These preference ids must match the server rows (seller 501, store 301, identifier
        // priyas), because the screens send them in their API calls.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("USER_ID", "101").putString("SELLER_ID", "501").putString("SELLER_STORE_ID", "301")
                .putString("SELLER_STORE_IDENTIFIER", "priyas").putString("STORE_NAME", "Priya's Boutique")
                .putBoolean("IS_SELLER_SIGNED_IN", true).commit();
    }

    @After
    public void stopServer() {
        server.stop();
        // The static login hooks and the current token are cleared again, so login state does not
        // carry into the next test class.
        resetFacebook();
    }

    private static void resetFacebook() {
        LoginManager.testToken = "test-user-token";
        LoginManager.testGranted = null;
        LoginManager.testCancel = false;
        LoginManager.testRefuse = false;
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * A String body is sent as form-encoded, and any other body goes as its toString (JSON text
     * for a JSONObject). The answer is parsed as JSON, and HttpURLConnection throws from
     * getInputStream on an error status.
     */
    protected JSONObject post(String path, Object body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/" + path).openConnection();
        c.setDoOutput(true);
        if (body instanceof String) c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Adds "Kurti 1".."Kurti n" (priced 100, 200...), each with an uploaded picture; answers the store's products newest first. */
    protected ArrayList<Product> products(int n) throws Exception {
        for (int i = 1; i <= n; i++) {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // An 8×8 JPEG is enough to give every product a real, non-empty picture file.
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
            // The Base64 text is URL-encoded because '+', '/' and '=' would be misread in a form
            // body; the server's "success" field is the stored file name, which becomes the
            // product's image.
            String name = post("api/upload_image.php", "filename=k.jpg&image="
                    + URLEncoder.encode(Base64.getEncoder().encodeToString(jpeg.toByteArray()), "UTF-8")).getString("success");
            post("api/1.0/seller/add_product", new JSONObject().put("seller_id", "501").put("store_id", "301")
                    .put("name", "Kurti " + i).put("price", String.valueOf(100 * i)).put("valid", "1").put("quantity", "5")
                    .put("images", new JSONArray().put(name)));
        }
        // The fetch asks for at most 100 rows, so more products than that would come back cut
        // short.
        JSONArray rows = post("api/2.0/seller/product/fetch/all", new JSONObject().put("store_id", "301").put("limit", 100)
                .put("type", new JSONArray().put("0"))).getJSONObject("data").getJSONArray("products");
        // Parsing with the app's own Gson and list type gives Product objects shaped like the ones
        // the screens pass in intents.
        return BaseApplication.getInstance().getGson().fromJson(rows.toString(), AppHelper.productListType());
    }

    /** A catalogue with one product per picture name; answers its id. */
    protected String catalogue(String name, String... pictures) throws Exception {
        JSONArray images = new JSONArray();
        // Each picture name becomes one {"name": ...} entry in the images array.
        for (String picture : pictures) images.put(new JSONObject().put("name", picture));
        return post("api/1.0/seller/add_catalog", new JSONObject().put("seller_id", "501").put("store_id", "301").put("name", name)
                .put("description", "Cotton").put("category_id", "266").put("shipping_time", "3").put("delivery_charges", "0")
                .put("price", "900").put("valid", "1").put("quantity", "5").put("images", images))
                .getJSONObject("data").getString("catalog_id");
    }

    /** The inventory's share picker (MultiProductSelectionActivity, on a catalogue or on all products): taps these rows, Share; answers its result. */
    protected static Intent pick(String catalogId, int count, int... rows) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiProductSelectionActivity.class);
        // Without a catalogue id, the picker lists every product of the store.
        if (catalogId != null) intent.putExtra("SELLER_CATALOGUE_ID", catalogId);
        Activity picker = Robolectric.buildActivity(MultiProductSelectionActivity.class, intent).setup().get();
        ViewGroup list = (ViewGroup) picker.findViewById(R.id.product_share_list);
        // count must equal the number of rows the server returns, or this wait is never met; the
        // taps only run once the list has loaded.
        Host.waitFor(() -> list.getChildCount() == count);
        // Row numbers are child positions, so they follow the picker's order, which is newest
        // first for products().
        for (int row : rows) list.getChildAt(row).findViewById(R.id.share_image_wrapper).performClick();
        picker.findViewById(R.id.btn_share).performClick();
        Host.waitFor(picker::isFinishing);
        // The result intent is what callers feed to ManageWaShareActivity as its opening extras.
        return shadowOf(picker).getResultIntent();
    }

    protected static String screen(Activity activity) {
        return Host.screenText(activity.getWindow().getDecorView());
    }

    /** Clicks the visible text view showing exactly this text. */
    protected static boolean click(View view, String text) {
        // Matching needs the whole text to be equal; the search is depth-first and clicks only the
        // first match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
            // Idling the main looper runs the work the click posted before the caller checks
            // anything.
            shadowOf(Looper.getMainLooper()).idle();
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        // Returns false when no view showed the text, so a caller can assert that the click
        // happened.
        return false;
    }
}
