/*
 * Routes a click on its view to the inventory activity's back handling, the same as pressing the
 * system back key.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {

    final InventoryActivity activity;

    BackClickListener2(InventoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
