package com.soldebex.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.soldebex.Host;
import com.soldebex.R;
import com.soldebex.model.VariationItem;
import com.soldebex.seller.inventory.EditProductActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VariationSelectorActivityTest extends SellerTestBase {

    private static EditText field(Activity sizes, int row, int id) {
        return (EditText) ((ViewGroup) sizes.findViewById(R.id.card_list)).getChildAt(row).findViewById(id);
    }

    private static String rows(Activity sizes) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) sizes.findViewById(R.id.card_list)).getChildCount(); i++) {
            out.append(field(sizes, i, R.id.variation_name).getText()).append(':')
                    .append(field(sizes, i, R.id.variation_quantity).getText()).append(' ');
        }
        return out.toString().trim();
    }

    /** Opened as the product and catalogue forms open it. */
    private static VariationSelectorActivity open(boolean readOnly, String... nameQuantity) {
        ArrayList<VariationItem> items = new ArrayList<>();
        for (int i = 0; i < nameQuantity.length; i += 2) items.add(new VariationItem(nameQuantity[i], nameQuantity[i + 1]));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VariationSelectorActivity.class)
                .putExtra("STRING_SELLER_PRODUCT_VARIATION_RESULT", items);
        if (readOnly) intent.putExtra("STRING_SELLER_DISABLE_VARIATION_EDIT", true);
        return Robolectric.buildActivity(VariationSelectorActivity.class, intent).setup().get();
    }

    @Test
    public void editSizesOfAProduct() throws Exception {
        post("api/1.0/seller/add_product", new JSONObject().put("seller_id", "501").put("store_id", "301").put("name", "Kurti")
                .put("price", "500").put("valid", "1").put("description", "").put("shipping_time", "3").put("shipping_charges", "0")
                .put("images", new JSONArray().put("k.jpg")).put("variations", new JSONArray()
                        .put(new JSONObject().put("name", "S").put("quantity", "3")).put(new JSONObject().put("name", "M").put("quantity", "2"))));
        EditProductActivity product = Robolectric.buildActivity(EditProductActivity.class,
                new Intent().putExtra("STRING_SELLER_PRODUCT_ID", "5001")).setup().get();
        TextView stock = (TextView) product.findViewById(R.id.size_quantity_text);
        Host.waitFor(() -> stock.getText().toString().equals("5 in stock"));
        product.findViewById(R.id.size_quantity_wrapper).performClick();
        VariationSelectorActivity sizes = (VariationSelectorActivity) Host.follow(product);
        assertEquals("S:3 M:2", rows(sizes));

        sizes.findViewById(R.id.fab_add_variation).performClick();
        field(sizes, 2, R.id.variation_name).setText("L");
        field(sizes, 2, R.id.variation_quantity).setText("4");
        ((ViewGroup) sizes.findViewById(R.id.card_list)).getChildAt(1).findViewById(R.id.variation_delete).performClick();
        assertEquals("S:3 L:4", rows(sizes));
        sizes.findViewById(R.id.btn_save).performClick();
        assertTrue(sizes.isFinishing());
        shadowOf(product).receiveResult(shadowOf(product).getNextStartedActivityForResult().intent,
                shadowOf(sizes).getResultCode(), shadowOf(sizes).getResultIntent());
        assertEquals("7 in stock", stock.getText().toString());
    }

    @Test
    public void readOnlyIncompleteRowsAndUnsavedBack() {
        VariationSelectorActivity locked = open(true, "Free size", "6");
        assertEquals(View.GONE, locked.saveButton.getVisibility());
        assertEquals(View.GONE, locked.findViewById(R.id.fab_add_variation).getVisibility());
        assertFalse(field(locked, 0, R.id.variation_name).isEnabled());
        locked.onBackPressed();
        assertTrue(locked.isFinishing());

        VariationSelectorActivity sizes = open(false);
        assertEquals(":", rows(sizes)); // an empty row to start
        field(sizes, 0, R.id.variation_name).setText("XL");
        sizes.saveButton.performClick();
        assertEquals("Please enter quantity for XL", ShadowToast.getTextOfLatestToast());
        field(sizes, 0, R.id.variation_name).setText("");
        field(sizes, 0, R.id.variation_quantity).setText("5");
        sizes.saveButton.performClick();
        assertEquals("Please enter name for quantity 5", ShadowToast.getTextOfLatestToast());
        assertFalse(sizes.isFinishing());

        sizes.onBackPressed();
        assertEquals("Would you like to save the changes?\nCancel\nSave\n", text(ShadowDialog.getLatestDialog()));
        click(ShadowDialog.getLatestDialog(), "Cancel");
        assertTrue(sizes.isFinishing());
        assertNull(shadowOf(sizes).getResultIntent());
    }
}
