/*
 * Click handler for the positive feedback button; it reports onFeedbackClick(true) to the
 * adapter's current listener.
 */
package com.soldebex.seller.order;

import android.view.View;

class FeedbackPositiveClickListener implements View.OnClickListener {
    final OrderListAdapter adapter;

    FeedbackPositiveClickListener(OrderListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onFeedbackClick(true);
    }
}
