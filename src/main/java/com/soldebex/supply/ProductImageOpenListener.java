/*
 * Opens a tapped product image full screen by passing its path to FullImageActivity, with a
 * zoom-in enter animation.
 */
package com.soldebex.supply;

import android.content.Intent;

import com.soldebex.R;
import com.soldebex.utils.FullImageActivity;

class ProductImageOpenListener implements ProductImageSelectListener {
    final SupplyProductActivity activity;

    ProductImageOpenListener(SupplyProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageClick(int position) {
        // The position indexes the product's own image list, so it must match the row order in the
        // adapter and stay within that list's size.
        String imagePath = activity.product.getImages().get(position);
        Intent imageIntent = new Intent(activity.context, FullImageActivity.class);
        imageIntent.putExtra("STRING_SELLER_SINGLE_PRODUCT_IMAGE_PATH", imagePath);
        activity.startActivity(imageIntent);
        activity.overridePendingTransition(R.anim.activity_enter_zoom, 0);
    }
}
