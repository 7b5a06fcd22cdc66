/*
 * Applies each animated value as the height in pixels of the optional details section, resizing it
 * frame by frame.
 */
package com.soldebex.seller.inventory;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class HeightAnimatorUpdateListener3 implements ValueAnimator.AnimatorUpdateListener {
    final EditProductActivity activity;

    HeightAnimatorUpdateListener3(EditProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Integer values; a Float would fail this cast.
        int new_height = (Integer) valueAnimator.getAnimatedValue();

        ViewGroup.LayoutParams params = activity.toggleLayout.getLayoutParams();
        params.height = new_height;
        activity.toggleLayout.setLayoutParams(params);
    }
}
