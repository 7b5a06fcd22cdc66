/*
 * Switches the view pager to the inactive tab of the kind currently visible, inactive products
 * when products show and inactive catalogs otherwise.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class InactiveTabClickListener implements View.OnClickListener {
    final private InventoryActivity activity;

    InactiveTabClickListener(InventoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setViewpagerPosition(activity.isProductsVisible() ? InventoryTab.PRODUCTS_INACTIVE
                : InventoryTab.CATALOGS_INACTIVE);
    }
}
