/*
 * Swaps the quantity inputs on the edit screen. With the switch on, the size and quantity block
 * shows and the single quantity field hides, and with it off the reverse happens. Neither input's
 * value is cleared.
 */
package com.soldebex.seller.inventory;

import android.view.View;
import android.widget.CompoundButton;

class ShippingToggleListener implements CompoundButton.OnCheckedChangeListener {
    final private EditProductActivity activity;

    ShippingToggleListener(EditProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        activity.sizeQuantityWrapper.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        activity.quantityInput.setVisibility(isChecked ? View.GONE : View.VISIBLE);
    }
}
