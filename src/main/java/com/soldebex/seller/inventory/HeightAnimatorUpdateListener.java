/*
 * Sets the optional section's height on each frame from the animator's current value.
 */
package com.soldebex.seller.inventory;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class HeightAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final AddCatalogueActivity activity;

    HeightAnimatorUpdateListener(AddCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires an integer-valued animator, such as one built with
        // ValueAnimator.ofInt; a float animator would throw ClassCastException.
        int value = (Integer) animation.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = activity.optionalLayout.getLayoutParams();
        layoutParams.height = value;
        activity.optionalLayout.setLayoutParams(layoutParams);
    }
}
