package com.soldebex.seller.inventory;

import android.view.MotionEvent;

class InventoryTouchListener implements uk.co.a.a.n {

    final InventoryActivity activity;

    InventoryTouchListener(InventoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(MotionEvent touchEvent, boolean emptyTouch) {
    }

    @Override
    public void a() {
    }
}
