/*
 * Item click listener that passes every click, with its view and position, straight to the
 * adapter's loadMoreListener.
 */
package com.soldebex.seller;

import android.view.View;

class ItemClickForwarder implements ItemClickListener {
    final ProductAnalyticsAdapter owner;

    ItemClickForwarder(ProductAnalyticsAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View view, int pos) {
        owner.loadMoreListener.onItemClick(view, pos);
    }
}
