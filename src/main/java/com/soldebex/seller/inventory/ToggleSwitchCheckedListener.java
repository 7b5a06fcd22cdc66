package com.soldebex.seller.inventory;

import android.view.View;
import android.widget.CompoundButton;

class ToggleSwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final EditCatalogueActivity activity;

    ToggleSwitchCheckedListener(EditCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            activity.sizeQuantityLayout.setVisibility(View.VISIBLE);
            activity.quantityInput.setVisibility(View.GONE);
        } else {
            activity.sizeQuantityLayout.setVisibility(View.GONE);
            activity.quantityInput.setVisibility(View.VISIBLE);
        }
    }
}
