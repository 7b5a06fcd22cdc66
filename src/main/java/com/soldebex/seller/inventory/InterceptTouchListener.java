/*
 * On any touch reaching the image list, asks the activity's image adapter to dismiss option rows.
 * It returns false so the touch still reaches the rows.
 */
package com.soldebex.seller.inventory;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

class InterceptTouchListener extends RecyclerView.SimpleOnItemTouchListener{
    final AddProductActivity activity;

    InterceptTouchListener(AddProductActivity activity){
        this.activity = activity;
    }
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        activity.imageAdapter.dismissOptionRows();
        return false;
    }
}
