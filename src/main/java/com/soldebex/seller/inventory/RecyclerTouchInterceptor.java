package com.soldebex.seller.inventory;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

class RecyclerTouchInterceptor extends RecyclerView.SimpleOnItemTouchListener {

    final private com.soldebex.seller.inventory.EditProductActivity _;

    RecyclerTouchInterceptor(com.soldebex.seller.inventory.EditProductActivity _) {
        this._ = _;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        _.adapter.dismissOptionRows();
        return false;
    }
}
