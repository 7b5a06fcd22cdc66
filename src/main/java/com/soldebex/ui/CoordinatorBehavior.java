/*
 * A CoordinatorLayout behavior that lifts its child so it stays clear of a showing Snackbar, then
 * animates it back once the Snackbar leaves. The layout asks layoutDependsOn which siblings to
 * track. It calls onDependentViewChanged as the Snackbar moves and onDependentViewRemoved when the
 * Snackbar is gone.
 */
package com.soldebex.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;

public class CoordinatorBehavior extends CoordinatorLayout.Behavior<View> {

    static final int SNACK_ANIMATION_DURATION = 250;
    final float initialTranslationY;

    public CoordinatorBehavior(Context context, AttributeSet attrs) {
        initialTranslationY = 0f;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {

        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // For example, a 48-pixel Snackbar at translation 0 gives min(0, -48) = -48, lifting the
        // child by the full height. As the Snackbar slides out its translation grows, so the value
        // rises back toward 0 and is capped there.
        float translation = Math.min(initialTranslationY, dependency.getTranslationY() - dependency.getHeight());
        child.setTranslationY(translation);
        // Returning true tells the layout the child's position changed.
        return true;
    }

    @Override
    public void onDependentViewRemoved(final CoordinatorLayout parent, final View child, View dependency) {
        super.onDependentViewRemoved(parent, child, dependency);

        // The child glides over 250 ms from wherever the last onDependentViewChanged left it back
        // to the resting offset of 0.
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(child, "translationY", child.getTranslationY(), initialTranslationY)
                .setDuration(SNACK_ANIMATION_DURATION);
        objectAnimator.setInterpolator(new FastOutSlowInInterpolator());

        objectAnimator.start();

    }
}
