/*
 * Opens the variation selector with the product's current variations, passed under the
 * STRING_SELLER_PRODUCT_VARIATION_RESULT extra.
 */
package com.soldebex.seller.inventory;

import android.content.Intent;
import android.view.View;

import com.soldebex.seller.VariationSelectorActivity;

class OpenVariationSelectorListener implements View.OnClickListener {
    final private EditProductActivity activity;

    OpenVariationSelectorListener(EditProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), VariationSelectorActivity.class);
        intent.putExtra("STRING_SELLER_PRODUCT_VARIATION_RESULT", activity.variations);
        // Request code 5 identifies this result when it returns to the activity.
        activity.startActivityForResult(intent, 5);
    }
}
