/*
 * Watches scroll gestures detected for a FloatingScrollView. While the user scrolls, it closes the
 * soft keyboard if the owner's KeyboardVisibilityListener reports it open, and moves focus to the
 * content view. It reads fields that attachTo fills in, so attachTo must run before the first
 * scroll.
 */
package com.soldebex.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.soldebex.utils.AppHelper;

class FloatingScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

    final FloatingScrollView owner;

    FloatingScrollGestureListener(FloatingScrollView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        if(owner.activityRef.get() != null && owner.layoutListener.isKeyboardOpen()) {
            AppHelper.hideKeyboard(owner.activityRef.get());
        }

        if(owner.contentView != null && !owner.contentView.isFocused()) {
            owner.contentView.requestFocus();
        }

        return super.onScroll(e1, e2, distanceX, distanceY);
    }
}
