/*
 * Click handler that opens the delete inventory screen for a result. The result comes back to the
 * inventory activity with request code 0.
 */
package com.soldebex.seller.inventory;

import android.content.Intent;
import android.view.View;

class DeleteInventoryClickListener2 implements View.OnClickListener {
    final private InventoryActivity activity;

    DeleteInventoryClickListener2(InventoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, DeleteInventoryActivity.class);
        activity.startActivityForResult(intent, 0);
    }
}
