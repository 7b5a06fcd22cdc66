/*
 * Swaps between the per-size quantity layout and the single quantity field, so exactly one of them
 * is visible: the sizes when checked, the plain field when not.
 */
package com.soldebex.seller.inventory;

import android.view.View;
import android.widget.CompoundButton;

class CatalogueVisibilityCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AddCatalogueActivity activity;

    CatalogueVisibilityCheckListener(AddCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.sizeQuantityLayout.setVisibility(View.VISIBLE);
            // Values typed into the view that becomes hidden are not cleared.
            activity.quantityInput.setVisibility(View.GONE);
        } else {
            activity.sizeQuantityLayout.setVisibility(View.GONE);
            activity.quantityInput.setVisibility(View.VISIBLE);
        }
    }
}
