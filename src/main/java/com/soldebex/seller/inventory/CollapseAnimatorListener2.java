package com.soldebex.seller.inventory;

import android.animation.Animator;
import android.view.ViewGroup;

import com.soldebex.utils.AppHelper;

class CollapseAnimatorListener2 implements Animator.AnimatorListener {
    final private EditProductActivity _;
    final private boolean resetFocus;

    CollapseAnimatorListener2(EditProductActivity _, boolean resetFocus) {
        this._ = _;
        this.resetFocus = resetFocus;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        ViewGroup.LayoutParams params = _.toggleLayout.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        _.toggleLayout.setLayoutParams(params);

        if (resetFocus) {
            AppHelper.scrollToBottom(_.scrollView);
        }
    }


    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
