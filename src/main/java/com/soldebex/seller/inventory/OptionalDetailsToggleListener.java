/*
 * Toggles the optional-details section: when it is visible it is collapsed, otherwise it is
 * expanded. Each direction is logged as its own analytics event.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class OptionalDetailsToggleListener implements View.OnClickListener {
    final AddProductActivity activity;

    OptionalDetailsToggleListener(AddProductActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        // INVISIBLE also counts as hidden here and leads to an expand.
        if(activity.optionalLayout.getVisibility() == View.VISIBLE){
            activity.collapseOptionalDetails();
            activity.metrics.track("Product Optional Details Closed");
        }
        else{
            activity.expandOptionalDetails();
            activity.metrics.track("Product Optional Details Opened");
        }
    }
}
