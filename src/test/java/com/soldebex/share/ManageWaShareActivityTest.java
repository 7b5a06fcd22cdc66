/*
 * Opens ManageWaShareActivity directly with the extras another screen would pass, waits for it to
 * finish, and returns the intent it started toward WhatsApp. Products come from ShareTestBase,
 * which creates them on the server. They reach the screen either through the inventory picker's
 * result intent or as a ready product list. The tests cover a multi-product send whose share link
 * is recorded on the server, single-product text built from name, price and slug, failure toasts
 * for a picture that was never uploaded and for a missing store identifier, and a coupon share
 * started from the coupons list.
 */
package com.soldebex.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.soldebex.Host;
import com.soldebex.R;
import com.soldebex.coupon.CouponsActivity;
import com.soldebex.model.Product;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ManageWaShareActivityTest extends ShareTestBase {

    /** Opened with these extras (as ActiveProductsFragment passes the picker's result on); answers what it handed to WhatsApp. */
    private static Intent share(Intent opening) {
        // Copying every extra from the given intent lets the activity see exactly what the picker
        // or coupons screen would have handed it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManageWaShareActivity.class).putExtras(opening);
        ManageWaShareActivity activity = Robolectric.buildActivity(ManageWaShareActivity.class, intent).setup().get();
        // The activity finishes both after sharing and after failing, so this one wait covers both
        // outcomes; on failure nothing was started and the method returns null.
        Host.waitFor(activity::isFinishing);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void threeProducts() throws Exception {
        products(4);
        // Rows 0, 1 and 3 of the newest-first list are Kurti 4, 3 and 1, which is why ids 5004,
        // 5003 and 5001 are expected in that order below.
        Intent picked = pick(null, 4, 0, 1, 3);
        Intent whatsapp = share(picked);
        assertEquals(Intent.ACTION_SEND, whatsapp.getAction());
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("image/jpeg", whatsapp.getType());
        String link = picked.getStringExtra("MULTI_SHARE_LINK");
        assertEquals("See the whole collection at " + link, whatsapp.getStringExtra(Intent.EXTRA_TEXT));
        // The last path segment of the link is its key in share_links, and product_ids keeps the
        // order in which the products were picked.
        assertEquals("[\"5004\",\"5003\",\"5001\"]", server.table("share_links")
                .getJSONObject(link.substring(link.lastIndexOf('/') + 1)).getJSONArray("product_ids").toString());
        ArrayList<Uri> images = whatsapp.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, images.size());
        // Each Uri must name a file on disk that holds the downloaded picture's bytes.
        for (Uri image : images) assertTrue(new File(image.getPath()).length() > 0);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void oneProductMissingPictureAndNoShop() throws Exception {
        ArrayList<Product> products = products(1);
        // A plain product list with no share link gives the single-product text, and the buy link
        // is built from the shop address and the product's slug.
        Intent whatsapp = share(new Intent().putExtra("STRING_SELLER_SHARE_PRODUCT_LIST", products));
        assertEquals("Kurti 1 for Rs. 100 only, at Priya's Boutique\n\nBuy it at http://priyas.shop.example/" + products.get(0).getSlug(),
                whatsapp.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(1, whatsapp.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // This product names a picture, gone.jpg, that was never uploaded; as the newest product
        // it becomes row 0 of the picker.
        post("api/1.0/seller/add_product", new JSONObject().put("seller_id", "501").put("store_id", "301").put("name", "Lost")
                .put("price", "50").put("valid", "1").put("quantity", "1").put("images", new JSONArray().put("gone.jpg")));
        // Picking both rows includes the product without a picture, so nothing is started and the
        // failure toast follows.
        assertNull(share(pick(null, 2, 0, 1)));
        assertEquals("Share Failed. Please try again later", ShadowToast.getTextOfLatestToast());

        // Removing only the store identifier turns the same one-product share that succeeded above
        // into the generic error toast.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().remove("SELLER_STORE_IDENTIFIER").commit();
        assertNull(share(new Intent().putExtra("STRING_SELLER_SHARE_PRODUCT_LIST", products)));
        assertEquals("Unexpected Error. Please try again later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void couponFromTheCouponsList() throws Exception {
        products(2);
        // An expiry five days ahead (5 × 24 × 3600 × 1000 ms), written in the server's date
        // format, keeps the coupon valid so it is listed.
        String expiry = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US)
                .format(new java.util.Date(System.currentTimeMillis() + 5L * 24 * 3600 * 1000));
        String code = post("api/1.0/seller/coupon/create", new JSONObject().put("store_id", "301").put("seller_id", "501")
                .put("discount", "15").put("expiry_date", expiry).put("select_all", "0")
                .put("product_ids", new JSONArray().put("5001").put("5002")).put("catalog_ids", new JSONArray()))
                .getJSONObject("data").getString("coupon_code");
        // The coupons screen loads from the server; the wait below expects exactly the one coupon
        // created above.
        Activity coupons = Robolectric.buildActivity(CouponsActivity.class).setup().get();
        ViewGroup rows = (ViewGroup) coupons.findViewById(R.id.couponsList);
        Host.waitFor(() -> rows.getChildCount() == 1);
        // The row is clicked first, and then the WhatsApp button inside it is clicked.
        rows.getChildAt(0).performClick();
        rows.getChildAt(0).findViewById(R.id.share_wa).performClick();
        Host.waitFor(() -> shadowOf(coupons).peekNextStartedActivity() != null);
        // The intent the coupons screen started is passed on as the opening extras, just as the
        // app would deliver it.
        Intent whatsapp = share(shadowOf(coupons).getNextStartedActivity());
        String text = whatsapp.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Get 15% off on selected products in my store till "));
        assertTrue(text, text.contains("Use coupon code " + code + ". Shop now: http://priyas.storefront.example/share/"));
        // The coupon covers products 5001 and 5002, so two images are expected.
        assertEquals(2, whatsapp.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }
}
