/*
 * Applies each animation frame's value as the pixel height of the optional section, which produces
 * the expand or collapse effect.
 */
package com.soldebex.supply;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class ProductHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SupplyProductActivity activity;
    ProductHeightUpdateListener(SupplyProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, as ValueAnimator.ofInt does; any other type
        // fails this cast.
        int val = (Integer) animation.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = activity.optionalLayout.getLayoutParams();
        layoutParams.height = val;
        activity.optionalLayout.setLayoutParams(layoutParams);
    }
}
