package com.soldebex.seller.inventory;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

class RecyclerTouchInterceptListener implements RecyclerView.OnItemTouchListener {
    final EditCatalogueActivity activity;

    RecyclerTouchInterceptListener(EditCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        activity.imageAdapter.clearSelection();
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }
}
