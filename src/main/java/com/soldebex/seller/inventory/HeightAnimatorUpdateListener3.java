package com.soldebex.seller.inventory;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class HeightAnimatorUpdateListener3 implements ValueAnimator.AnimatorUpdateListener {
    final EditProductActivity _;

    HeightAnimatorUpdateListener3(EditProductActivity _) {
        this._ = _;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int new_height = (Integer) valueAnimator.getAnimatedValue();

        ViewGroup.LayoutParams params = _.toggleLayout.getLayoutParams();
        params.height = new_height;
        _.toggleLayout.setLayoutParams(params);
    }
}
