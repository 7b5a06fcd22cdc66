/*
 * Toggles the optional-details section: a visible section is collapsed, any other state expands
 * it, and each toggle is logged as an analytics event.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class CatalogueOptionalDetailsListener implements View.OnClickListener {
    final AddCatalogueActivity activity;

    CatalogueOptionalDetailsListener(AddCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // INVISIBLE counts as closed here, because only VISIBLE leads to a collapse.
        if (activity.optionalLayout.getVisibility() == View.VISIBLE) {
            activity.collapseOptional();
            activity.mixpanelApi.track("Catalog Optional Details Closed");
        } else {
            activity.expandOptional();
            activity.mixpanelApi.track("Catalog Optional Details Opened");
        }
    }
}
