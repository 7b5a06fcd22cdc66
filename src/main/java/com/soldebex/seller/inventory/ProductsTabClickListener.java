package com.soldebex.seller.inventory;

import android.view.View;

class ProductsTabClickListener implements View.OnClickListener {
    final private InventoryActivity _;

    ProductsTabClickListener(InventoryActivity _) {
        this._ = _;
    }

    @Override
    public void onClick(View v) {
        _.setViewpagerPosition(InventoryTab.PRODUCTS_ACTIVE);
    }
}
