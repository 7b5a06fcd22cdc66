/*
 * Same as the first selection listener except for request code 2, so its result arrives under its
 * own code. Ignored while the activity's catalogue is still null.
 */
package com.soldebex.seller.inventory;

import android.content.Intent;
import android.view.View;

import com.soldebex.seller.MultiProductSelectionActivity;

class SelectProductsSecondClickListener implements View.OnClickListener {

    final AddCatalogSuccessActivity activity;

    SelectProductsSecondClickListener(AddCatalogSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.catalogue != null) {
            Intent intent = new Intent(v.getContext(), MultiProductSelectionActivity.class);
            intent.putExtra("SELLER_CATALOGUE_ID", activity.catalogueId);
            activity.startActivityForResult(intent, 2);
        }
    }
}
