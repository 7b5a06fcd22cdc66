/*
 * Runs the second half of a cross-fade. When the animation it listens to ends, the first view is
 * taken out of layout and the second view is faded in from full transparency by an animator from
 * AppAssessDialogFragment.createFadeAnimator.
 */
package com.soldebex.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

final class CrossFadeAnimatorListener implements Animator.AnimatorListener {
    final View hiddenView;
    final View shownView;

    CrossFadeAnimatorListener(View hiddenView, View shownView) {
        this.hiddenView = hiddenView;
        this.shownView = shownView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        hiddenView.setVisibility(View.GONE);
        ValueAnimator animator = AppAssessDialogFragment.createFadeAnimator(shownView, true);
        // Alpha is set to 0 before the view becomes visible, so the view does not flash at its old
        // opacity before the animator starts.
        shownView.setAlpha(0f);
        shownView.setVisibility(View.VISIBLE);
        animator.start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
