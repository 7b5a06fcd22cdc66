/*
 * Dismisses any open option rows in the edit screen's adapter on every touch over the list.
 */
package com.soldebex.seller.inventory;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

class RecyclerTouchInterceptor extends RecyclerView.SimpleOnItemTouchListener {

    final private com.soldebex.seller.inventory.EditProductActivity activity;

    RecyclerTouchInterceptor(com.soldebex.seller.inventory.EditProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        activity.adapter.dismissOptionRows();
        // Returning false never claims the gesture, so taps and scrolls still reach the items.
        return false;
    }
}
