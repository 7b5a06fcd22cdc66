/*
 * Records the card view's on-screen position once after layout, putting x and y into the
 * activity's sizes array, which the copy-text action checks before it scrolls.
 */
package com.soldebex.share;

import android.view.ViewTreeObserver;

import logging.core.AppLogger;

class CardPositionListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final FbShareActivity activity;

    CardPositionListener(FbShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first makes this a one-shot measurement instead of rerunning on every
        // layout pass.
        activity.card.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.sizes = new int[2];
        activity.card.getLocationOnScreen(activity.sizes);
        AppLogger.info("fbCardXyPos %d %d", activity.sizes[0], activity.sizes[1]);
        AppLogger.info("fbCardXyPos %f", activity.card.getY());
    }
}
