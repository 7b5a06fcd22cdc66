/*
 * Infers whether the soft keyboard is open after each global layout by comparing the root view's
 * height with the window's visible frame. The result is exposed to FloatingScrollGestureListener.
 * When the keyboard goes from open to closed, focus is handed back to the content view.
 */
package com.soldebex.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final FloatingScrollView floatingScrollView;
    private boolean keyboardOpen = false;
    private float density = 1;
    private final int keyboardThreshold = 200;

    KeyboardVisibilityListener(FloatingScrollView floatingScrollView, Activity activity) {
        this.floatingScrollView = floatingScrollView;
        floatingScrollView.contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        density = activity.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        floatingScrollView.contentView.getWindowVisibleDisplayFrame(r);
        View rootView = floatingScrollView.contentView.getRootView();
        int heightDiff = rootView.getHeight() - (r.bottom - r.top);
        // The pixel gap is converted to dp before the test. For example, a 600-pixel gap at
        // density 2 is 300 dp, which is above 200, so the keyboard counts as open.
        boolean isOpen = heightDiff / density > keyboardThreshold;
        if (keyboardOpen != isOpen) {
            if(!isOpen) {
                floatingScrollView.contentView.requestFocus();
            }
        }
        keyboardOpen = isOpen;
    }

    final boolean isKeyboardOpen() {
        return keyboardOpen;
    }
}
