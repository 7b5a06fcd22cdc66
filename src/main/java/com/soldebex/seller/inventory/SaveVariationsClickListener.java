/*
 * Validates the rows of the variation dialog, passes the complete ones to the dialog's listener as
 * Variation objects, and then closes the dialog. A row is kept only when it has both a name and a
 * quantity, and it is skipped when both are empty. The first half-filled row stops the save with a
 * toast and leaves the dialog open.
 */
package com.soldebex.seller.inventory;

import android.view.View;
import android.widget.Toast;

import com.soldebex.model.Variation;

import java.util.ArrayList;
import java.util.List;

class SaveVariationsClickListener implements View.OnClickListener {
    final VariationSelectorDialog fragment;

    SaveVariationsClickListener(VariationSelectorDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Cleared first so that a save retried after a validation error does not keep rows from
        // the earlier attempt.
        fragment.selectedVariations.clear();
        // Example: rows (S, 3), (empty, empty) and (M, empty) keep S, skip the blank row, then
        // stop on M with the message Please enter quantity for M.
        for (int i = 0; i < fragment.variations.size(); i++) {
            if (fragment.variations.get(i).name.length() > 0
                    && fragment.variations.get(i).quantity.length() == 0) {
                Toast.makeText(view.getContext(), "Please enter quantity for " + fragment.variations.get(i).name, Toast.LENGTH_LONG).show();
                return;
            } else if (fragment.variations.get(i).name.length() == 0
                    && fragment.variations.get(i).quantity.length() > 0) {
                Toast.makeText(view.getContext(), "Please enter name for quantity " + fragment.variations.get(i).quantity, Toast.LENGTH_LONG).show();
                return;
            } else if (fragment.variations.get(i).name.length() > 0
                    && fragment.variations.get(i).quantity.length() > 0) {
                fragment.selectedVariations.add(fragment.variations.get(i));
            }
        }
        if (fragment.listener != null) {
            List<Variation> variations = new ArrayList<>();

            for (int i = 0; i < fragment.selectedVariations.size(); i++) {
                // Each quantity goes through Integer.parseInt, so it must be a decimal integer
                // within int range, or the save throws NumberFormatException.
                variations.add(Variation.create(fragment.selectedVariations.get(i).name,
                        Integer.parseInt(fragment.selectedVariations.get(i).quantity)));
            }

            fragment.listener.onVariationsSelected(variations);
        }

        fragment.dismiss();
    }
}
