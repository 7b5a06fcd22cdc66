/*
 * Centres a card of the maximum width once the recycler has been measured, by handing the layout
 * manager a side padding derived from the recycler's actual width.
 */
package com.soldebex.seller.order;

import android.view.ViewTreeObserver;

import com.soldebex.R;
import com.soldebex.utils.ItemLayoutManager;

/**
 * After the first layout pass, hands the side padding computed from the
 * recycler width to the layout manager.
 */
class CardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SingleOrderActivity activity;
    final ItemLayoutManager manager;

    CardLayoutListener(SingleOrderActivity activity, ItemLayoutManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public void onGlobalLayout() {

        // Global layout fires after every layout pass, so removing the listener first makes this
        // run only once.
        activity.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        int totalWidth = activity.recyclerView.getWidth();
        int maxCardWidth = activity.getResources().getDimensionPixelOffset(R.dimen.single_order_product_info_width);
        int leftMargin = activity.getResources().getDimensionPixelOffset(R.dimen.single_order_product_card_margin);

        // Example: width 1080, card 800, margin 20 gives 280/2 - 20 = 120; a recycler narrower
        // than the card goes negative and is clamped to 0 below.
        int sidePadding = (totalWidth-maxCardWidth)/2 - leftMargin;

        sidePadding = Math.max(0, sidePadding);
        manager.setScrollTarget(sidePadding);
    }
}
