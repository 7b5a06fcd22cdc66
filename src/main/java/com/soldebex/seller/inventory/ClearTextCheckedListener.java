package com.soldebex.seller.inventory;

import android.view.View;
import android.widget.CompoundButton;

class ClearTextCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final EditCatalogueActivity activity;

    ClearTextCheckedListener(EditCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        int visibility = b ? View.VISIBLE : View.GONE;
        activity.offerPriceInput.setVisibility(visibility);
        if (!b) {
            activity.offerPriceInput.setText("");
            activity.clearFieldError(activity.offerPriceInput);
        }
    }
}
