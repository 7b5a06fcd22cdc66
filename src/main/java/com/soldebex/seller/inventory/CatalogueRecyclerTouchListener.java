/*
 * Clears the product adapter's selection on every touch that reaches the list, without taking the
 * touch away from it.
 */
package com.soldebex.seller.inventory;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

class CatalogueRecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    final AddCatalogueActivity activity;

    CatalogueRecyclerTouchListener(AddCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        activity.productAdapter.clearSelection();
        // Returning false leaves the event to the RecyclerView and its children, so scrolling and
        // item taps still work; onTouchEvent is therefore not called for this listener.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
