/*
 * Tests the screen shown after a catalogue upload. setUp starts the local seller API server,
 * stores the seller, store and store-identifier preferences, and seeds catalogue data through
 * EditCatalogueActivityTest.seed; tearDown stops the server. `open` launches the screen with only
 * a catalogue id and waits until the catalogue has loaded or a toast has appeared. The test checks
 * the loaded fields, each share route, and the add-catalogue button, then opens an id the server
 * lacks to see the failure toast.
 */
package com.soldebex.seller.inventory;

import static com.soldebex.seller.inventory.AddCatalogueActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.soldebex.Host;
import com.soldebex.R;
import com.soldebex.model.Product;
import com.soldebex.seller.MultiProductSelectionActivity;
import com.soldebex.share.FbShareActivity;
import com.soldebex.share.ManageWaShareActivity;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.SellerApiServer;

@RunWith(RobolectricTestRunner.class)
public class AddCatalogSuccessActivityTest {
    private SellerApiServer server;

    @Before
    public void setUp() throws Exception {
        server = SellerApiServer.start();
        // commit() writes synchronously, so the ids are in place before the activity reads them.
        // The store identifier later shows up in the shared catalogue link.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("SELLER_ID", "7")
                .putString("SELLER_STORE_ID", "70").putString("SELLER_STORE_IDENTIFIER", "asha").commit();
        EditCatalogueActivityTest.seed(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private AddCatalogSuccessActivity open(String catalogId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCatalogSuccessActivity.class)
                .putExtra("SELLER_CATALOGUE_ID", catalogId); // as the upload's success notification opens it
        AddCatalogSuccessActivity activity = Robolectric.buildActivity(AddCatalogSuccessActivity.class, intent).setup().get();
        // Either condition ends the wait, so a failed load returns with catalogue still null
        // instead of waiting for a value that never comes.
        Host.waitFor(() -> activity.catalogue != null || ShadowToast.getLatestToast() != null);
        return activity;
    }

    @Test
    public void successScreenSharesTheCatalogueAndAddsMore() throws Exception {
        AddCatalogSuccessActivity activity = open("1001");
        // Title, price and quantity come from catalogue 1001 as seeded above.
        assertEquals("Kurtis|500|2", text(activity, R.id.title) + "|" + text(activity, R.id.price) + "|" + text(activity, R.id.quantity));

        // The generic share wraps its text intent in a system chooser. The inner intent, read from
        // EXTRA_INTENT, carries the catalogue link built from the store identifier and the id.
        activity.findViewById(R.id.action_share_others).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://asha.storefront.example/catalog/1001"));

        // The two arrays are parallel: button i must end at targets[i], and both social-wall
        // buttons share one activity class.
        int[] ids = {R.id.action_share_fb_wall, R.id.action_share_fb_page, R.id.action_share_whatsapp};
        Class<?>[] targets = {FbShareActivity.class, FbShareActivity.class, ManageWaShareActivity.class};
        for (int i = 0; i < 3; i++) {
            activity.findViewById(ids[i]).performClick();
            // Each social share first asks the product selection screen for a result, scoped to
            // this catalogue id.
            Intent select = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(MultiProductSelectionActivity.class.getName(), select.getComponent().getClassName());
            assertEquals("1001", select.getStringExtra("SELLER_CATALOGUE_ID"));
            // Returning RESULT_OK with a catalogue name and an empty product list is enough for
            // the screen to start the share target. The name is passed through unchanged.
            shadowOf(activity).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("CATALOG_NAME", "Kurtis")
                    .putParcelableArrayListExtra("STRING_SELLER_SHARE_PRODUCT_LIST", new ArrayList<Product>()));
            Intent share = shadowOf(activity).getNextStartedActivity();
            assertEquals(targets[i].getName(), share.getComponent().getClassName());
            assertEquals("Kurtis", share.getStringExtra("CATALOG_NAME"));
        }

        activity.findViewById(R.id.add_catalogue).performClick();
        assertEquals(AddCatalogueActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Starting a new catalogue also finishes this screen, so back does not return to it.
        assertTrue(activity.isFinishing());

        AddCatalogSuccessActivity missing = open("999"); // a catalogue the server doesn't know
        // The unknown id leaves catalogue null, and the wait in open ended on the toast instead.
        assertNull(missing.catalogue);
        assertEquals("Please make sure you are connected to internet.", ShadowToast.getTextOfLatestToast());
    }
}
