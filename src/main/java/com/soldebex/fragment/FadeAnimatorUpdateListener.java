/*
 * Applies each animated value of a ValueAnimator as the alpha of a single view.
 */
package com.soldebex.fragment;

import android.animation.ValueAnimator;
import android.view.View;

final class FadeAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final View view;
    FadeAnimatorUpdateListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values; any other type makes this cast throw.
        float alpha = (Float) animation.getAnimatedValue();
        view.setAlpha(alpha);
    }
}
