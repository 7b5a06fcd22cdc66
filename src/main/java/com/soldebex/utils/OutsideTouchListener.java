/*
 * Closes the full-image screen through onBackPressed when a touch starts outside the image, as
 * judged by the activity's hit test. It returns false, so the touch is never consumed and other
 * handlers still receive it.
 */
package com.soldebex.utils;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener {
    final FullImageActivity activity;

    OutsideTouchListener(FullImageActivity a) {
        activity = a;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            if (!activity.isTouchOnImage(event.getX(), event.getY())) {
                activity.onBackPressed();
            }
        }
        return false;
    }
}
