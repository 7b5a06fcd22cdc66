/*
 * Holds the image path captured when the row was bound and forwards it to the adapter's action
 * listener, which must be set before any tap.
 */
package com.soldebex.seller.order;

import android.view.View;

/**
 * Invoke callback on product image click.
 */
class ImageClickListener implements View.OnClickListener {

    final ProductAdapter adapter;
    final String imagePath;

    ImageClickListener(ProductAdapter adapter, String imagePath) {
        this.adapter = adapter;
        this.imagePath = imagePath;
    }

    @Override
    public void onClick(View v) {
        adapter.actionListener.onImageClicked(imagePath);
    }
}
