/*
 * Click handler that switches the delete inventory pager to its first page, the product selection
 * list.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class SelectFirstTabClickListener implements View.OnClickListener {


    final DeleteInventoryActivity activity;

    SelectFirstTabClickListener(DeleteInventoryActivity activity) {


        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.inventoryPager.setCurrentItem(0);

    }
}
