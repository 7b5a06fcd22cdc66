/*
 * Tests SupplyProductActivity, the editor for one supply product, against a server seeded by
 * SupplyCatalogsActivityTest.signedIn. fromTheListEditAndAdd opens the editor from
 * SupplyProductsActivity, checks the price and margin figures and their validation, adds the
 * edited product through the back-press dialog, and hands the result back to the list.
 * shopProductSaveAndDiscard opens a product that is already in the shop by its supply id, discards
 * one edit and saves another. The tests expect result code 2 after an add and 1 after a save.
 */
package com.soldebex.supply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.soldebex.Host;
import com.soldebex.R;
import com.soldebex.utils.Pair;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.SellerApiServer;

@RunWith(RobolectricTestRunner.class)
public class SupplyProductActivityTest {
    private SellerApiServer server;

    @Before
    public void start() throws Exception {
        server = SellerApiServer.start();
        SupplyCatalogsActivityTest.signedIn(server);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * A back press with unsaved changes shows this dialog instead of finishing; idling lets the
     * dialog appear.
     */
    private static MaterialDialog discardDialog(SupplyProductActivity activity) {
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Checking the title ensures the buttons clicked next belong to the discard dialog.
        assertTrue(Host.screenText(dialog.getWindow().getDecorView()).startsWith("Cancel changes to Product?\n"));
        return dialog;
    }

    @Test
    public void fromTheListEditAndAdd() throws Exception {
        Intent intent = new Intent().putExtra("EXTRA_ID_NAME", Pair.create("302", "Cotton Printed Sarees"));
        SupplyProductsActivity list = Robolectric.buildActivity(SupplyProductsActivity.class, intent).setup().get();
        Host.waitFor(() -> list.adapter.getProductCount() == 3);
        // Child 3 is the second product, since the list puts two header rows before the products.
        list.recyclerView.getChildAt(3).performClick();
        SupplyProductActivity activity = (SupplyProductActivity) Host.follow(list);
        String shown = Host.screenText(activity.getWindow().getDecorView());
        // The margin is the offer price minus the lower wholesale figure: 640 − 360 = 280.
        assertTrue(shown, shown.startsWith("Block Print Saree\nWholesale price: \n₹ 400\n₹ 360\nMarket price: \n₹ 640\n"
                + "Supplier shipping: \n₹ 50\n[640]\nOffer price\nYour margin: \n₹ 280\nWomen > Sarees > Sarees\n"));

        activity.priceField.setText("300"); // below the wholesale price
        // An offer of 300 is below the wholesale price, so no margin can be shown.
        assertEquals("N/A", ((android.widget.TextView) activity.findViewById(R.id.margin)).getText().toString());
        activity.addToShopButton.performClick();
        // Validation shows the error in the field's floating label and opens no dialog.
        assertEquals("640 - Margin less than zero", activity.priceField.getFloatingLabelText().toString());
        assertNull(ShadowDialog.getLatestDialog());

        // With the price cleared, the product is still added at 640, the market price shown above.
        activity.priceField.setText("");
        ((android.widget.EditText) activity.findViewById(R.id.name)).setText("Block Print Saree Deluxe");
        // In this dialog NEGATIVE is "Add to shop", so backing out can still save the edits as a
        // new shop product.
        discardDialog(activity).getActionButton(DialogAction.NEGATIVE).performClick(); // "Add to shop"
        SupplyProductsActivityTest.addDialogPosts();
        Host.waitFor(activity::isFinishing);
        // Result code 2 marks an add; a save in the other test returns 1.
        assertEquals(2, shadowOf(activity).getResultCode());
        // The first product created on this server gets id 5001.
        JSONObject added = server.table("products").getJSONObject("5001");
        assertEquals("Block Print Saree Deluxe", added.getString("name"));
        assertEquals("640", added.getString("price"));

        // Handing the for-result intent back with code 2 makes the list refresh that row to show
        // its new name and the added state.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, 2, null);
        Host.waitFor(() -> Host.screenText(list.recyclerView.getChildAt(3)).contains("Added to shop"));
        assertTrue(Host.screenText(list.recyclerView.getChildAt(3)).startsWith("Block Print Saree Deluxe\n"));
    }

    @Test
    public void shopProductSaveAndDiscard() throws Exception {
        // added to the shop earlier, from another phone
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + "/api/1.0/supply/product/add").openConnection();
        // Supply product 7005 is added at price 600 through the API, as another phone would add
        // it; the 200 status confirms that shop product 5001 exists before the screen opens.
        post.setDoOutput(true);
        post.getOutputStream().write(new JSONObject().put("store_id", "301").put("seller_id", "501").put("details", new JSONArray()
                .put(new JSONObject().put("supply_product_id", "7005").put("price", "600"))).toString().getBytes("UTF-8"));
        assertEquals(200, post.getResponseCode());
        // as the inventory opens a product that came from supply
        Intent intent = new Intent().putExtra("SUPPLY_PRODUCT_ID", "7005");
        SupplyProductActivity activity = Robolectric.buildActivity(SupplyProductActivity.class, intent).setup().get();
        // The product loads asynchronously; the fields are filled only after it arrives.
        Host.waitFor(() -> activity.product != null);
        // The price comes from the shop copy (600), not from supply data.
        assertEquals("600", activity.priceField.getText().toString());
        // The share controls are hidden when the editor is opened for a shop product.
        assertEquals(View.GONE, activity.findViewById(R.id.share_wrapper).getVisibility());

        activity.priceField.setText("550");
        // POSITIVE discards the edit: the screen finishes at once and the server keeps 600.
        discardDialog(activity).getActionButton(DialogAction.POSITIVE).performClick(); // "Yes, cancel"
        assertTrue(activity.isFinishing());
        assertEquals("600", server.table("products").getJSONObject("5001").getString("price"));

        // A fresh instance with the same intent starts again from the server state.
        SupplyProductActivity again = Robolectric.buildActivity(SupplyProductActivity.class, intent).setup().get();
        Host.waitFor(() -> again.product != null);
        ((android.widget.EditText) again.findViewById(R.id.name)).setText("");
        again.priceField.setText("500");
        // An empty name blocks the save with an error label, and the 500 price is not sent.
        again.saveButton.performClick();
        assertEquals("Product Name - Required",
                ((com.rengwuxian.materialedittext.MaterialEditText) again.findViewById(R.id.name)).getFloatingLabelText().toString());
        ((android.widget.EditText) again.findViewById(R.id.name)).setText("Block Print Saree");
        again.saveButton.performClick();
        Host.waitFor(again::isFinishing);
        // Result code 1 after saving, and the server now holds 500.
        assertEquals(1, shadowOf(again).getResultCode());
        assertEquals("500", server.table("products").getJSONObject("5001").getString("price"));
    }
}
