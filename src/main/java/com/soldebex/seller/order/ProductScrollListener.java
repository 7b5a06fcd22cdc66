/*
 * Ties scroll state to the product list: starting a drag collapses any expanded card, and Picasso
 * loads tagged with ProductAdapter's class name are paused during any movement and resumed when
 * scrolling settles.
 */
package com.soldebex.seller.order;

import android.support.v7.widget.RecyclerView;

import com.squareup.picasso.Picasso;

/**
 * Collapses the expanded item on drag and handles picasso image loading on scroll.
 */
class ProductScrollListener extends RecyclerView.OnScrollListener {

    final SingleOrderActivity activity;

    ProductScrollListener(SingleOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
            activity.adapter.collapseExpandedItem();

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            Picasso.with(activity.context).resumeTag(ProductAdapter.class.getName());
        } else {
            // Both dragging and settling count as moving, so loads stay paused until the list is
            // idle.
            Picasso.with(activity.context).pauseTag((Object) ProductAdapter.class.getName());
        }
    }
}
