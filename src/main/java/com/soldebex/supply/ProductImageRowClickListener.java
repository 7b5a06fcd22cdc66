/*
 * Forwards a tap on an image row to the adapter's listener, using the holder's position at tap
 * time so that shifted rows report their current index.
 */
package com.soldebex.supply;

import android.view.View;

class ProductImageRowClickListener implements View.OnClickListener {
    final ProductImageAdapter adapter;
    final ProductImageViewHolder viewHolder;

    ProductImageRowClickListener(ProductImageAdapter adapter, ProductImageViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onImageClick(viewHolder.getAdapterPosition());
    }
}
