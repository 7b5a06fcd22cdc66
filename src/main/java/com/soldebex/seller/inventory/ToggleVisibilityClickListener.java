package com.soldebex.seller.inventory;

import android.view.View;

class ToggleVisibilityClickListener implements View.OnClickListener {
    final EditCatalogueActivity activity;

    ToggleVisibilityClickListener(EditCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.toggleLayout.getVisibility() == View.VISIBLE) {
            activity.collapseOptionalDetails();
        } else {
            activity.expandOptionalDetails(true);
        }
    }
}
