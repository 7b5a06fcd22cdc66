/*
 * Touch listener on the coupon RecyclerView. It resets the adapter's row states on each
 * intercepted touch event and returns false, so the RecyclerView never takes the event over and
 * the rows still receive it.
 */
package com.soldebex.coupon;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    final CouponsActivity activity;

    RecyclerTouchListener(CouponsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        activity.couponsAdapter.resetRowStates();
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
