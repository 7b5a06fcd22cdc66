/*
 * Watches each touch-down on the order list and collapses the expanded action rows when the touch
 * misses them. It never consumes the event, so taps and scrolling still reach the rows.
 */
package com.soldebex.seller.order;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.soldebex.R;

/**
 * A touch outside the expanded row collapses its action buttons.
 */
class ListTouchInterceptor implements RecyclerView.OnItemTouchListener {
    final OrdersTabFragment fragment;
    final OrderListAdapter adapter;

    ListTouchInterceptor(OrdersTabFragment fragment, OrderListAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Only the first finger down is checked; moves and lifts pass straight through.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            View touched = null;
            // Hit-tests each child against its bounds. If children overlap, the last one matched
            // wins.
            for (int i = 0; i < rv.getChildCount(); i++) {
                View child = rv.getChildAt(i);
                if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
                        && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                    touched = child;
                }
            }
            // Only the expanded row (type 2) holds the action buttons.
            if (touched == null || touched.findViewById(R.id.action_view) == null) {
                // Runs for touches on empty space, on a non-expanded row, or on any row without an
                // action_view.
                adapter.hideActionRows();
            }
        }
        // Returning false leaves the rows and the RecyclerView to handle the touch as usual.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
