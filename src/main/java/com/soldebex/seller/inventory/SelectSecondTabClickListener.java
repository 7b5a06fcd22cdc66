/*
 * Click handler that switches the delete inventory pager to its second page, the catalogue
 * selection list.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class SelectSecondTabClickListener implements View.OnClickListener {


    final DeleteInventoryActivity activity;

    SelectSecondTabClickListener(DeleteInventoryActivity activity) {


        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.inventoryPager.setCurrentItem(1);

    }
}
