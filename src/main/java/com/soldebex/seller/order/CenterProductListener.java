package com.soldebex.seller.order;

import android.view.ViewTreeObserver;

/**
 * Scrolls the product asked for to the middle after the cards' first layout.
 */
class CenterProductListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SingleOrderActivity activity;

    CenterProductListener(SingleOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so the scroll runs once, after the first layout, not on every later layout
        // pass.
        activity.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.recyclerView.smoothScrollToPosition(activity.centerIndex);
    }
}
