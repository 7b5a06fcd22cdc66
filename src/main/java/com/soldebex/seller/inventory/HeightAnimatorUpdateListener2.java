package com.soldebex.seller.inventory;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class HeightAnimatorUpdateListener2 implements ValueAnimator.AnimatorUpdateListener {
    final EditCatalogueActivity activity;

    HeightAnimatorUpdateListener2(EditCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int val = (Integer) valueAnimator.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = activity.toggleLayout.getLayoutParams();
        layoutParams.height = val;
        activity.toggleLayout.setLayoutParams(layoutParams);
    }
}
