/*
 * Watches the order list's scroll state and controls Picasso requests tagged with
 * OrderListAdapter's class name. Loads stop while the list moves and pick up again once it stops.
 */
package com.soldebex.seller.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.squareup.picasso.Picasso;

/**
 * Pauses the thumbnails' loads while the list scrolls.
 */
class ImageScrollListener extends RecyclerView.OnScrollListener {
    final OrdersTabFragment fragment;
    final Context context;

    ImageScrollListener(OrdersTabFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Only the idle state resumes the tagged requests.
            Picasso.with(context).resumeTag(OrderListAdapter.class.getName());
        } else {
            // Both dragging and settling pause the tagged requests.
            Picasso.with(context).pauseTag(OrderListAdapter.class.getName());
        }
    }
}
