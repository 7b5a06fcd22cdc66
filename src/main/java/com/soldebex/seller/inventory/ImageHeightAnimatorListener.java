/*
 * Applies each frame of an animator as the pixel height of the optional-details layout, so the
 * layout's height follows the animation.
 */
package com.soldebex.seller.inventory;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class ImageHeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final AddProductActivity activity;

    ImageHeightAnimatorListener(AddProductActivity activity){ this.activity = activity; }
    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast needs an animator built from int values, such as ValueAnimator.ofInt; float
        // values would fail here.
        int value = (Integer) valueAnimator.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = activity.optionalLayout.getLayoutParams();
        layoutParams.height = value;
        activity.optionalLayout.setLayoutParams(layoutParams);
    }
}
