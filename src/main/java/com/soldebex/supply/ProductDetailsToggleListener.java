/*
 * Toggles the optional details section: it collapses the section when it is visible and otherwise
 * expands it with true, so both GONE and INVISIBLE count as hidden.
 */
package com.soldebex.supply;

import android.view.View;

class ProductDetailsToggleListener implements View.OnClickListener {
    final SupplyProductActivity activity;

    ProductDetailsToggleListener(SupplyProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.optionalLayout.getVisibility() == View.VISIBLE) {
            activity.collapseOptional();
        } else {
            activity.expandOptional(true);
        }
    }
}
