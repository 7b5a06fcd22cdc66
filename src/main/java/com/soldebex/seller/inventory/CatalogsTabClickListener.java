package com.soldebex.seller.inventory;

import android.view.View;

class CatalogsTabClickListener implements View.OnClickListener {
    final private InventoryActivity _;

    CatalogsTabClickListener(InventoryActivity _) {
        this._ = _;
    }

    @Override
    public void onClick(View v) {
        _.setViewpagerPosition(InventoryTab.CATALOGS_ACTIVE);
    }
}
