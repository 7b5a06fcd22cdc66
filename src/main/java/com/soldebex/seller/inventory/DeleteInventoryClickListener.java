/*
 * Click handler for the delete button that opens the confirmation dialog instead of deleting
 * straight away.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class DeleteInventoryClickListener implements View.OnClickListener {


    final DeleteInventoryActivity activity;

    DeleteInventoryClickListener(DeleteInventoryActivity activity) {


        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showConfirmDialog();
    }
}
