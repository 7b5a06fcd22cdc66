/*
 * Shows the offer price field while the switch is on. Turning the switch off hides the field,
 * empties it and clears its error, so no stale offer price or error remains.
 */
package com.soldebex.seller.inventory;

import android.view.View;
import android.widget.CompoundButton;

class ClearTextToggleListener implements CompoundButton.OnCheckedChangeListener {
    final private com.soldebex.seller.inventory.EditProductActivity activity;

    ClearTextToggleListener(com.soldebex.seller.inventory.EditProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        activity.offerPriceInput.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        if (!isChecked) {
            // Emptying the field means a hidden field holds no value.
            activity.offerPriceInput.setText("");
            activity.clearError(activity.offerPriceInput);
        }
    }
}
