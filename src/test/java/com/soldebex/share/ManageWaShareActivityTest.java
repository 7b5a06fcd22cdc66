package com.soldebex.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.soldebex.Host;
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

    /** Opened as ActiveProductsFragment opens it with the picker's result; answers what it handed to WhatsApp. */
    private static Intent share(Intent picked) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManageWaShareActivity.class).putExtras(picked);
        ManageWaShareActivity activity = Robolectric.buildActivity(ManageWaShareActivity.class, intent).setup().get();
        Host.waitFor(activity::isFinishing);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void threeProducts() throws Exception {
        products(4);
        Intent picked = pick(null, 4, 0, 1, 3);
        Intent whatsapp = share(picked);
        assertEquals(Intent.ACTION_SEND, whatsapp.getAction());
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("image/jpeg", whatsapp.getType());
        String link = picked.getStringExtra("MULTI_SHARE_LINK");
        assertEquals("See the whole collection at " + link, whatsapp.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("[\"5004\",\"5003\",\"5001\"]", server.table("share_links")
                .getJSONObject(link.substring(link.lastIndexOf('/') + 1)).getJSONArray("product_ids").toString());
        ArrayList<Uri> images = whatsapp.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, images.size());
        for (Uri image : images) assertTrue(new File(image.getPath()).length() > 0);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void oneProductMissingPictureAndNoShop() throws Exception {
        ArrayList<Product> products = products(1);
        Intent whatsapp = share(new Intent().putExtra("STRING_SELLER_SHARE_PRODUCT_LIST", products));
        assertEquals("Kurti 1 for Rs. 100 only, at Priya's Boutique\n\nBuy it at http://priyas.shop.example/" + products.get(0).getSlug(),
                whatsapp.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(1, whatsapp.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        post("api/1.0/seller/add_product", new JSONObject().put("seller_id", "501").put("store_id", "301").put("name", "Lost")
                .put("price", "50").put("valid", "1").put("quantity", "1").put("images", new JSONArray().put("gone.jpg")));
        assertNull(share(pick(null, 2, 0, 1)));
        assertEquals("Share Failed. Please try again later", ShadowToast.getTextOfLatestToast());

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().remove("SELLER_STORE_IDENTIFIER").commit();
        assertNull(share(new Intent().putExtra("STRING_SELLER_SHARE_PRODUCT_LIST", products)));
        assertEquals("Unexpected Error. Please try again later", ShadowToast.getTextOfLatestToast());
    }
}
