/*
 * Click handler for the negative feedback button; it reports onFeedbackClick(false) to the
 * adapter's current listener.
 */
package com.soldebex.seller.order;

import android.view.View;

class FeedbackNegativeClickListener implements View.OnClickListener {
    final OrderListAdapter adapter;

    FeedbackNegativeClickListener(OrderListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onFeedbackClick(false);
    }
}
