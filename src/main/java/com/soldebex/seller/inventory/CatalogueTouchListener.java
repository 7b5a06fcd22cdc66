/*
 * Calls the adapter's clearFlippedStates on every touch that reaches the list, without taking the
 * touch.
 */
package com.soldebex.seller.inventory;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

class CatalogueTouchListener implements RecyclerView.OnItemTouchListener {
    final InactiveCatalogueFragment fragment;

    CatalogueTouchListener(InactiveCatalogueFragment inactiveCatalogueFragment) {
        fragment = inactiveCatalogueFragment;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        fragment.adapter.clearFlippedStates();
        // Returning false lets the touch go on to the rows, so taps still work after the reset.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
