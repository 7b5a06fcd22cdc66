package com.soldebex.seller.inventory;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

/**
 * Clears the adapter's selection on any touch in the list, without taking the touch away from the
 * item.
 */
class InventoryTouchListener2 implements RecyclerView.OnItemTouchListener {

    final InventoryFragment fragment;
    
    InventoryTouchListener2(InventoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
        // clear the previous selection
        fragment.adapter.resetSelections();

        return false; //forwards the event to the View on which the touch occurred as well
    }

    /**
     * Never called, because onInterceptTouchEvent always returns false.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
