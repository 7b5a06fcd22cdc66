/*
 * Bound to each card's close button; a click collapses every expanded product row through the
 * adapter.
 */
package com.soldebex.seller.order;

import android.view.View;

/**
 * Collapses the expanded item on close tap.
 */
class ResetSelectionClickListener implements View.OnClickListener {

    final ProductAdapter adapter;

    ResetSelectionClickListener(ProductAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.collapseExpandedItem();
    }
}
