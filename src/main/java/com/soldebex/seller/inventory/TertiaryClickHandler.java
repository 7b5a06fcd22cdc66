/*
 * Forwards a tap to the adapter's image listener as onItemChooseCover, using the position stored
 * at construction; the tap is ignored without a listener.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class TertiaryClickHandler implements View.OnClickListener {

    final ProductImageAdapter adapter;
    final int position;

    TertiaryClickHandler(ProductImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.imageActionListener2 != null)
            adapter.imageActionListener2.onItemChooseCover(view, position);
    }
}
