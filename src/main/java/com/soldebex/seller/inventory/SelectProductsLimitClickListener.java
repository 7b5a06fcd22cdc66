/*
 * Opens multi-product selection for the current catalogue with a MAX_LIMIT extra of 10 and request
 * code 3; the other two selection listeners pass no limit. Does nothing until a catalogue has
 * loaded.
 */
package com.soldebex.seller.inventory;

import android.content.Intent;
import android.view.View;

import com.soldebex.seller.MultiProductSelectionActivity;

class SelectProductsLimitClickListener implements View.OnClickListener {
    final AddCatalogSuccessActivity activity;

    SelectProductsLimitClickListener(AddCatalogSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.catalogue != null) {
            Intent intent = new Intent(v.getContext(), MultiProductSelectionActivity.class);
            intent.putExtra("MAX_LIMIT", 10);
            intent.putExtra("SELLER_CATALOGUE_ID", activity.catalogueId);
            activity.startActivityForResult(intent, 3);
        }
    }
}
