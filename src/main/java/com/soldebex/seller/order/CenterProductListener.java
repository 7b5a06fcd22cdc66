// Own class (missing from the first commit): after the first layout of SingleOrderActivity's product cards (and after
// CardLayoutListener has set the side padding), scrolls the product asked for (INTENT_EXTRA_INDEX_CENTER_PRODUCT) to the middle.
package com.soldebex.seller.order;

import android.view.ViewTreeObserver;

class CenterProductListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SingleOrderActivity activity;

    CenterProductListener(SingleOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.recyclerView.smoothScrollToPosition(activity.centerIndex);
    }
}
