/*
 * Reacts to events from the multi-product picker: each item toggle recounts how many loaded
 * products are in the selected-ID set and updates the share label, and an item click shows a
 * dialog with the WhatsApp sharing limit message. Select-all toggles do nothing.
 */
package com.soldebex.seller;

import android.view.View;

import com.soldebex.R;
import com.soldebex.model.Product;

class ProductSelectionHandler implements SelectionListener {
    final MultiProductSelectionActivity activity;

    ProductSelectionHandler(MultiProductSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemToggled(View view, boolean selected, int position) {
        // Recounts from scratch on every toggle instead of adding or subtracting one, so the count
        // covers only products currently in the list; three loaded products with two of their IDs
        // selected give 2.
        int selectedCount = 0;
        for (int i = 0; i < activity.products.size(); i++) {
            if (activity.selectedIds.contains(activity.products.get(i).getId()))
                selectedCount++;
        }
        activity.updateShareLabel(selectedCount);
    }

    @Override
    public void onSelectAllToggled(boolean selected) {
    }

    @Override
    public void onItemClick(View v) {
        new com.afollestad.materialdialogs.MaterialDialog.Builder(activity.context)
                .content(activity.context.getResources()
                        .getString(R.string.seller_products_max_whatsapp_limit))
                .contentColor(activity.context.getResources().getColor(R.color.md_black_1000))
                .positiveText("Close")
                .theme(com.afollestad.materialdialogs.Theme.LIGHT)
                .show();
    }
}
