/*
 * Switches the view pager to the active tab of the kind currently visible, products or catalogs,
 * for example to leave an inactive tab.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class ToggleTabClickListener implements View.OnClickListener {
    final private InventoryActivity activity;

    ToggleTabClickListener(InventoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setViewpagerPosition(activity.isProductsVisible() ? InventoryTab.PRODUCTS_ACTIVE : InventoryTab.CATALOGS_ACTIVE);
    }
}
