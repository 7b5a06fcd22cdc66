package com.soldebex.seller.inventory;

import android.view.View;

class InactiveTabClickListener implements View.OnClickListener {
    final private InventoryActivity _;

    InactiveTabClickListener(InventoryActivity _) {
        this._ = _;
    }

    @Override
    public void onClick(View v) {
        _.setViewpagerPosition(_.isProductsVisible() ? InventoryTab.PRODUCTS_INACTIVE
                : InventoryTab.CATALOGS_INACTIVE);
    }
}
