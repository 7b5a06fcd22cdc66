/*
 * Opens the variation selector with the current variations and waits for the result under request
 * code 5.
 */
package com.soldebex.seller.inventory;

import android.content.Intent;
import android.view.View;

import com.soldebex.seller.VariationSelectorActivity;

class CatalogueVariationClickListener implements View.OnClickListener {
    final AddCatalogueActivity activity;

    CatalogueVariationClickListener(AddCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(view.getContext(), VariationSelectorActivity.class);
        intent.putExtra("STRING_SELLER_PRODUCT_VARIATION_RESULT", activity.variations);
        // The activity's result handler must check request code 5 to read the chosen variations
        // back.
        activity.startActivityForResult(intent, 5);
    }
}
