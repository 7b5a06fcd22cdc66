/*
 * Exercises WhatsApp sharing from the supply screens through a ProductShareHelper built on a fresh
 * BaseActivity, then follows into whichever share screen that activity started. Each helper call
 * replaces the static supply field, so code that reads supply must run after the helper call it
 * belongs to. With fifteen products the test expects ManageWaBatchShareActivity, which hands
 * WhatsApp a batch of ten images and then a batch of five, and each batch is answered with a
 * cancel. With up to ten products it expects ManageWaShareActivity, and a product whose picture is
 * missing makes the share end with a failure toast.
 */
package com.soldebex.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.soldebex.Host;
import com.soldebex.main.BaseActivity;
import com.soldebex.model.Product;
import com.soldebex.supply.ShareType;
import com.soldebex.utils.Pair;
import com.soldebex.utils.ProductShareHelper;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ManageWaBatchShareActivityTest extends ShareTestBase {

    /**
     * Holds the activity from the latest helper call, which share and the single-product check
     * then inspect for started activities; being static, it only ever points at the newest one.
     */
    private static BaseActivity supply;

    /** The share helper of the supply screens. */
    private static ProductShareHelper helper() {
        // A new activity on each call keeps intents started by an earlier share out of the next
        // peek.
        supply = Robolectric.buildActivity(BaseActivity.class).setup().get();
        return new ProductShareHelper(supply, Pair.create("301", "Banarasi Silk Sarees"));
    }

    /** The helper shares these products to WhatsApp; answers the screen it opened. */
    private static Activity share(ArrayList<Product> products) throws Exception {
        helper().share(products, ShareType.SHARE_TYPE_WHATSAPP, "http://priyas.storefront.example/share/s301l9", false);
        // What is returned is the share screen the supply activity opened, not the launcher; later
        // waits and result deliveries go to it.
        Activity opened = Host.follow(supply);
        shadowOf(opened).clearNextStartedActivities(); // the list of started activities is the application's
        return opened;
    }

    private static String dialog() {
        return Host.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Waits for the batch handed to WhatsApp, checks it holds this many images, and comes back from WhatsApp. */
    private static void batch(Activity activity, int images) {
        // The batch intent only appears after its pictures have loaded, so this polls rather than
        // reading at once.
        Host.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent whatsapp = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND_MULTIPLE, whatsapp.getAction());
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("See the whole collection at http://priyas.storefront.example/share/s301l9", whatsapp.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(images, whatsapp.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        // Answering with RESULT_CANCELED moves the screen on: after the first answer the dialog
        // reports batch 2, and after the second the activity is finishing.
        shadowOf(activity).receiveResult(whatsapp, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void fifteenProductsInTwoBatches() throws Exception {
        Activity activity = share(products(15));
        assertTrue(activity instanceof ManageWaBatchShareActivity);
        // Fifteen products split into batches of at most ten, giving 10 and then 15 − 10 = 5,
        // which is why two batch lines are listed.
        assertEquals("Sharing Batch 1 of 2...\nBatch 1   (10 Products)\nBatch 2   (5 Products)\n", dialog());
        batch(activity, 10);
        assertTrue(dialog().startsWith("Sharing Batch 2 of 2...\n"));
        batch(activity, 5);
        assertTrue(activity.isFinishing());
        // The request for the fifteenth picture shows that the images were fetched from the
        // server, including the last product's.
        assertTrue(server.requests.contains("/api/images/products/img_15.jpg"));
    }

    @Test
    public void oneOrTenGoInOneShareAndAMissingPictureFails() throws Exception {
        ArrayList<Product> products = products(11);
        helper().shareProduct(products.get(0), ShareType.SHARE_TYPE_WHATSAPP); // one product: its picture straight away
        Host.waitFor(() -> { // the clock runs on for Picasso's batched delivery
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shadowOf(supply).peekNextStartedActivity() != null;
        });
        // A single product is started with startActivity rather than for a result, and it carries
        // one Uri in EXTRA_STREAM instead of a list.
        Intent whatsapp = shadowOf(supply).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        // products() lists newest first, so get(0) is Kurti 11, priced 100 × 11 = 1100.
        assertEquals("Kurti 11 for Rs. 1100 only, at Priya's Boutique\n\nBuy it at http://priyas.storefront.example/5011",
                whatsapp.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(whatsapp.getParcelableExtra(Intent.EXTRA_STREAM) instanceof Uri);

        // Ten products do not need a second batch, so the plain ManageWaShareActivity opens
        // instead of the batch screen.
        assertTrue(share(new ArrayList<>(products.subList(0, 10))) instanceof ManageWaShareActivity);
        server.table("images").remove("img_11.jpg"); // the newest product's picture is gone
        Activity activity = share(products);
        // One unavailable picture fails the whole share: the screen finishes without skipping that
        // product and sharing the rest.
        Host.waitFor(activity::isFinishing);
        assertEquals("Share Failed. Please try again later", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }
}
