package com.soldebex.seller.order;

import android.content.SharedPreferences;
import android.view.View;

/**
 * Expands the tapped product and counts the taps in the preferences.
 */
class ProductTapListener implements OrderItemClickListener {

    final ProductAdapter adapter;

    ProductTapListener(ProductAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(View view, int position) {

        // A tap on an already expanded item does nothing. Collapsing goes through the close button
        // or a drag.
        if(adapter.itemStates.get(position) == 1) {

            adapter.collapseExpandedItem(); // May be an existing one.

            adapter.itemStates.set(position, 2);
            adapter.notifyItemChanged(position); // Rebinds the item in its expanded state.

            // The counter goes up only when an item actually expands.
            final int showTapCount = adapter.preferences.getInt("SINGLE_ORDER__PRODUCT_LIST_TAP_COUNT", 0);
            SharedPreferences.Editor editor = adapter.preferences.edit();
            editor.putInt("SINGLE_ORDER__PRODUCT_LIST_TAP_COUNT", showTapCount + 1);
            // commit writes synchronously on this thread before returning.
            editor.commit();
        }
    }
}
