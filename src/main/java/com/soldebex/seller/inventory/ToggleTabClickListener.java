package com.soldebex.seller.inventory;

import android.view.View;

class ToggleTabClickListener implements View.OnClickListener {
    final private InventoryActivity _;

    ToggleTabClickListener(InventoryActivity _) {
        this._ = _;
    }

    @Override
    public void onClick(View v) {
        _.setViewpagerPosition(_.isProductsVisible() ? InventoryTab.PRODUCTS_ACTIVE : InventoryTab.CATALOGS_ACTIVE);
    }
}
