/*
 * Click handler that switches the inventory view pager to the active products tab, whichever view
 * was tapped.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class ProductsTabClickListener implements View.OnClickListener {
    final private InventoryActivity activity;

    ProductsTabClickListener(InventoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setViewpagerPosition(InventoryTab.PRODUCTS_ACTIVE);
    }
}
