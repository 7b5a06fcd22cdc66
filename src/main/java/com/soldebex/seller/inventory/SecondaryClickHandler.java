/*
 * Forwards a tap to the adapter's image listener as onItemDeleted, using the position fixed when
 * this handler was created; the tap is ignored without a listener.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class SecondaryClickHandler implements View.OnClickListener {

    final ProductImageAdapter adapter;
    final int position;

    SecondaryClickHandler(ProductImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.imageActionListener2 != null)
            adapter.imageActionListener2.onItemDeleted(view, position);
    }
}
