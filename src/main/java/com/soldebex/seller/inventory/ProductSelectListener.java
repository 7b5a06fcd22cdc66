/*
 * Picking a product on the copy product list screen returns that product's id to the caller as an
 * OK result under STRING_SELLER_PRODUCT_ID and closes the screen.
 */
package com.soldebex.seller.inventory;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.soldebex.model.Product;

class ProductSelectListener implements ProductClickListener2 {


    final CopyProductListActivity activity;

    ProductSelectListener(CopyProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, int position) {
        Intent data = new Intent();
        data.putExtra("STRING_SELLER_PRODUCT_ID", activity.products.get(position).getId());
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();

    }
}
