/*
 * Applies the same padding formula as CardLayoutListener, but from the display width, recomputed
 * each time RecyclerView asks for an item's offsets.
 */
package com.soldebex.seller.order;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.soldebex.R;

import timber.log.Timber;

/**
 * Adds empty space before the first and after the last RecyclerView item,
 * so that a card of the maximum width sits in the middle of the screen.
 */
class ProductSpacingDecoration extends RecyclerView.ItemDecoration {

    final SingleOrderActivity activity;

    ProductSpacingDecoration(SingleOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getItemOffsets(
            Rect outRect,
            int position,
            RecyclerView parent
    ) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = activity.getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // Example: display 720, card 600, margin 16 gives 120/2 - 16 = 44 px on the outer side of
        // the first and last card; this matches CardLayoutListener only when the recycler spans
        // the screen.
        int totalWidth = displayMetrics.widthPixels;
        int maxCardWidth = activity.getResources().getDimensionPixelOffset(R.dimen.single_order_product_info_width);
        int leftMargin = activity.getResources().getDimensionPixelOffset(R.dimen.single_order_product_card_margin);

        int sidePadding = (totalWidth-maxCardWidth)/2 - leftMargin;

        Timber.d(
                "sidePadding %d, totalWidth %d, maxCardWidth %d, leftMargin %d",
                sidePadding,
                totalWidth,
                maxCardWidth,
                leftMargin
        );

        sidePadding = Math.max(0, sidePadding);

        // Only the first and last positions receive padding, and the last is found from
        // activity.order.products, so the order must be loaded. With one product, position 0 takes
        // the first branch and gets left padding only.
        if (position == 0) {
            outRect.set(sidePadding, 0, 0, 0);
        } else if (position == activity.order.products.size() - 1) {
            outRect.set(0, 0, sidePadding, 0);
        }
    }
}
