package com.soldebex.seller.inventory;

import android.content.Intent;
import android.view.View;

import com.soldebex.seller.VariationSelectorActivity;

class OpenVariationSelectorListener implements View.OnClickListener {
    final private EditProductActivity _;

    OpenVariationSelectorListener(EditProductActivity _) {
        this._ = _;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), VariationSelectorActivity.class);
        intent.putExtra("STRING_SELLER_PRODUCT_VARIATION_RESULT", _.variations);
        _.startActivityForResult(intent, 5);
    }
}
