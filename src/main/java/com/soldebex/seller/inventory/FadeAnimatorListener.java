package com.soldebex.seller.inventory;

import android.animation.Animator;
import android.view.View;

import com.soldebex.utils.AppHelper;

class FadeAnimatorListener implements Animator.AnimatorListener {
    final private EditProductActivity _;

    FadeAnimatorListener(EditProductActivity _) {
        this._ = _;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        _.toggleLayout.setVisibility(View.GONE);
    }


    @Override
    public void onAnimationStart(Animator animator) {
        if (_.descriptionInput.isFocused()) {
            AppHelper.hideKeyboard(_.activity);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
