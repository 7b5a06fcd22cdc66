package com.soldebex.seller.inventory;

import android.content.Intent;
import android.view.View;

import com.soldebex.seller.VariationSelectorActivity;

class VariationClickListener implements View.OnClickListener {
    final EditCatalogueActivity activity;

    VariationClickListener(EditCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(view.getContext(), VariationSelectorActivity.class);
        intent.putExtra("STRING_SELLER_PRODUCT_VARIATION_RESULT", activity.variations);
        if (activity.sellerShopItem != null && activity.sellerShopItem.variationLocked) {
            intent.putExtra("STRING_SELLER_DISABLE_VARIATION_EDIT", true);
        }
        activity.startActivityForResult(intent, 5);
    }
}
