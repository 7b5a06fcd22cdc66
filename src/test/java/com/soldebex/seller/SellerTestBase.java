/*
 * Base class for the seller screen tests. Before each test it starts a new stub SellerApiServer,
 * links user 101 to seller 501, and creates the shop through add_store. It then writes the
 * preferences the app reads for a signed-in seller. After each test it stops the server. The
 * helpers post JSON straight to the stub, add products, open a screen from a dashboard tile, write
 * PNG files, and read or click view text by walking the view tree. signIn ends by clearing the
 * request log, so a test's checks see only the requests made after setup.
 */
package com.soldebex.seller;

import android.app.Activity;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldebex.Host;
import com.soldebex.main.MainActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.SellerApiServer;

/** A signed-in seller (user 101, seller 501) whose shop 301 was made through seller/add_store. */
public abstract class SellerTestBase {
    /**
     * A new server for each test; subclasses read its tables and its log of request paths.
     */
    protected SellerApiServer server;

    @Before
    public void signIn() throws Exception {
        server = SellerApiServer.start();
        server.table("users").put("101", new JSONObject().put("login_id", "fb_1").put("seller_id", "501"));
        post("api/1.0/seller/add_store", new JSONObject().put("seller_id", "501").put("store_name", "Priya's Boutique")
                .put("phone", "9812345678").put("aboutus", "Sarees").put("city", "Pune").put("identifier", "priyas")
                .put("enable_cod", "0").put("enable_bank_transfer", "0").put("include_gateway_cost", "0"));
        // These ids must match what was just stored in the stub, so the app's requests find the
        // user, the seller and shop 301.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("USER_ID", "101").putString("SELLER_ID", "501").putString("SELLER_STORE_ID", "301")
                .putString("SELLER_STORE_IDENTIFIER", "priyas").putString("STORE_NAME", "Priya's Boutique")
                .putBoolean("IS_SELLER_SIGNED_IN", true).commit();
        // Keeps the add_store call out of the request log that tests assert on.
        server.requests.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected JSONObject post(String path, JSONObject body) throws Exception {
        // POSTs the JSON as UTF-8 to the stub's base URL plus the path, and parses the reply as a
        // JSONObject. An error status makes getInputStream throw, which fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Adds products "Kurti 1".."Kurti n" (ids from 5001) priced 100, 200... (Kurti 2 offered at 180) through seller/add_product. */
    protected void addProducts(int n) throws Exception {
        // i runs from 1 to n, so n of zero adds nothing. For example, i = 3 gives "Kurti 3" priced
        // "300" with an empty offer price.
        for (int i = 1; i <= n; i++) {
            post("api/1.0/seller/add_product", new JSONObject().put("seller_id", "501").put("store_id", "301")
                    .put("name", "Kurti " + i).put("price", String.valueOf(100 * i)).put("valid", "1").put("quantity", "5")
                    .put("offer_price", i == 2 ? "180" : "").put("description", "Cotton").put("shipping_time", "3")
                    .put("shipping_charges", "0").put("images", new JSONArray().put("k" + i + ".jpg")));
        }
    }

    /** The dashboard, then the activity that a click on the tile opens. */
    Activity fromTile(int tileId) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tileId).performClick();
        // Host.follow returns the activity that the tile click started from the dashboard.
        return Host.follow(main);
    }

    static String picture(File file, int width) throws Exception {
        file.getParentFile().mkdirs();
        // A new TYPE_INT_RGB image is all black; only the file and its width and height matter to
        // the tests. The height is always 30 pixels.
        ImageIO.write(new BufferedImage(width, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }

    protected static String screen(Activity activity) {
        return Host.screenText(activity.getWindow().getDecorView());
    }

    static String text(Dialog dialog) {
        return Host.screenText(dialog.getWindow().getDecorView());
    }

    static void click(Dialog dialog, String text) {
        find(dialog.getWindow().getDecorView(), text).performClick();
    }

    static View find(View view, String text) {
        // Uses a depth-first search with an exact match through contentEquals, so styled text also
        // matches. It returns the first match, or null, and click() then throws
        // NullPointerException.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
