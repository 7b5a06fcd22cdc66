/*
 * Toggles the optional details section according to its current visibility.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class ToggleDetailsClickListener implements View.OnClickListener {
    final EditProductActivity activity;

    ToggleDetailsClickListener(EditProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only VISIBLE collapses the section, while INVISIBLE and GONE both lead to an expand.
        if (activity.toggleLayout.getVisibility() == View.VISIBLE) {
            activity.collapseOptionalDetails();
        } else {
            activity.expandOptionalDetails(true);
        }
    }
}
