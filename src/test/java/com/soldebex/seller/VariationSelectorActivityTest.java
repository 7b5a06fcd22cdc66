/*
 * Drives the size-and-quantity screen under Robolectric. `open` builds the launch intent the way
 * the product and catalogue forms do. `field` and `rows` read the row views back out of the card
 * list. One test adds and deletes rows, then saves and checks the serialized result list. The
 * other test covers read-only mode, the toasts for half-filled rows, and discarding edits through
 * the back-press dialog.
 */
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

import com.soldebex.R;
import com.soldebex.model.VariationItem;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VariationSelectorActivityTest extends SellerTestBase {

    /**
     * Finds the EditText with the given id inside the row-th child of the card list. A row index
     * past the last child makes getChildAt return null, and the chained findViewById then throws.
     */
    private static EditText field(Activity sizes, int row, int id) {
        return (EditText) ((ViewGroup) sizes.findViewById(R.id.card_list)).getChildAt(row).findViewById(id);
    }

    /**
     * Renders every row as name:quantity, separated by spaces. For example, rows S/3 and M/2 give
     * "S:3 M:2", and a single empty row gives ":". The final trim drops the trailing space.
     */
    private static String rows(Activity sizes) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) sizes.findViewById(R.id.card_list)).getChildCount(); i++) {
            out.append(field(sizes, i, R.id.variation_name).getText()).append(':')
                    .append(field(sizes, i, R.id.variation_quantity).getText()).append(' ');
        }
        return out.toString().trim();
    }

    /** Opened as the product and catalogue forms open it (their side of the result is in the inventory tests). */
    private static VariationSelectorActivity open(boolean readOnly, String... nameQuantity) {
        ArrayList<VariationItem> items = new ArrayList<>();
        // Arguments are consumed in (name, quantity) pairs. No arguments give an empty list, and
        // an odd count throws on the last unpaired name.
        for (int i = 0; i < nameQuantity.length; i += 2) items.add(new VariationItem(nameQuantity[i], nameQuantity[i + 1]));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VariationSelectorActivity.class)
                .putExtra("STRING_SELLER_PRODUCT_VARIATION_RESULT", items);
        // The read-only extra is only added when true, so editable launches leave it absent.
        if (readOnly) intent.putExtra("STRING_SELLER_DISABLE_VARIATION_EDIT", true);
        // setup() carries the activity through create, start and resume, so the rows are laid out
        // before the test reads them.
        return Robolectric.buildActivity(VariationSelectorActivity.class, intent).setup().get();
    }

    @Test
    public void addAndDeleteSizes() {
        VariationSelectorActivity sizes = open(false, "S", "3", "M", "2");
        assertEquals("S:3 M:2", rows(sizes));
        // The new row lands at index 2, after S and M, and is filled in next.
        sizes.findViewById(R.id.fab_add_variation).performClick();
        field(sizes, 2, R.id.variation_name).setText("L");
        field(sizes, 2, R.id.variation_quantity).setText("4");
        ((ViewGroup) sizes.findViewById(R.id.card_list)).getChildAt(1).findViewById(R.id.variation_delete).performClick();
        assertEquals("S:3 L:4", rows(sizes));
        sizes.findViewById(R.id.btn_save).performClick();
        assertTrue(sizes.isFinishing());
        // Saving finishes with the edited list in the same extra key the screen was opened with.
        ArrayList<VariationItem> saved = (ArrayList<VariationItem>) shadowOf(sizes).getResultIntent()
                .getSerializableExtra("STRING_SELLER_PRODUCT_VARIATION_RESULT");
        // After the deletion L sits at index 1, carrying the quantity typed into the added row.
        assertEquals("L 4", saved.get(1).name + " " + saved.get(1).quantity);
        assertEquals(2, saved.size());
    }

    @Test
    public void readOnlyIncompleteRowsAndUnsavedBack() {
        VariationSelectorActivity locked = open(true, "Free size", "6");
        // saveButton is read as a field of the activity rather than looked up by id.
        assertEquals(View.GONE, locked.saveButton.getVisibility());
        assertEquals(View.GONE, locked.findViewById(R.id.fab_add_variation).getVisibility());
        assertFalse(field(locked, 0, R.id.variation_name).isEnabled());
        // In read-only mode back finishes at once, without the save prompt the editable case
        // shows.
        locked.onBackPressed();
        assertTrue(locked.isFinishing());

        VariationSelectorActivity sizes = open(false);
        assertEquals(":", rows(sizes)); // an empty row to start
        field(sizes, 0, R.id.variation_name).setText("XL");
        // A name without a quantity blocks saving, and the toast names that row.
        sizes.saveButton.performClick();
        assertEquals("Please enter quantity for XL", ShadowToast.getTextOfLatestToast());
        field(sizes, 0, R.id.variation_name).setText("");
        field(sizes, 0, R.id.variation_quantity).setText("5");
        // The reverse case, a quantity without a name, is refused too, and the toast quotes the
        // quantity.
        sizes.saveButton.performClick();
        assertEquals("Please enter name for quantity 5", ShadowToast.getTextOfLatestToast());
        assertFalse(sizes.isFinishing());

        // Back with unsaved edits asks before leaving; Cancel discards the edits rather than
        // saving them.
        sizes.onBackPressed();
        assertEquals("Would you like to save the changes?\nCancel\nSave\n", text(ShadowDialog.getLatestDialog()));
        click(ShadowDialog.getLatestDialog(), "Cancel");
        assertTrue(sizes.isFinishing());
        // No result intent was set, so the calling form keeps its previous variations.
        assertNull(shadowOf(sizes).getResultIntent());
    }
}
