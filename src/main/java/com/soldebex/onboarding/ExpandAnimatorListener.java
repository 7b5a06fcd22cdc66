package com.soldebex.onboarding;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

// The form panel grows to the full screen: touches are held while it moves, then the form is in full mode
// (logo pick and back work). The instant start-up run restores the normal animation length.
class ExpandAnimatorListener extends AnimatorListenerAdapter {
    final CreateShopActivity activity;
    final float startWeight;
    final boolean isStartup;

    ExpandAnimatorListener(CreateShopActivity activity, float startWeight, boolean isStartup) {
        this.activity = activity;
        this.startWeight = startWeight;
        this.isStartup = isStartup;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The touch lock is released for the run and set again at the end.
        activity.setScrollTouchLock(false);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // onAnimationEnd also runs after a cancel, so full mode is set even when the run is cut
        // short.
        activity.browserMode = BrowserMode.FULL_BROWSER;
        activity.setScrollTouchLock(true);
        if (isStartup) {
            // Only the start-up run uses the shortened length. Every run after it takes 400 ms.
            CreateShopActivity.animationDuration = 400;
        }
    }
}
