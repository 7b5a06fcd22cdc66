/*
 * Opens the list of products to copy from and expects a result under request code 9, which the
 * activity's result handler must match.
 */
package com.soldebex.seller.inventory;

import android.content.Intent;
import android.view.View;

class ProductCopyClickListener implements View.OnClickListener {
    final AddProductActivity activity;

    ProductCopyClickListener(AddProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(view.getContext(), CopyProductListActivity.class);
        activity.startActivityForResult(intent, 9);
    }
}
