/*
 * Click handler that switches the inventory view pager to the active catalogs tab, whichever view
 * was tapped.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class CatalogsTabClickListener implements View.OnClickListener {
    final private InventoryActivity activity;

    CatalogsTabClickListener(InventoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setViewpagerPosition(InventoryTab.CATALOGS_ACTIVE);
    }
}
