package com.soldebex.seller.inventory;

import android.animation.Animator;
import android.view.ViewGroup;

import com.soldebex.utils.AppHelper;

class CollapseAnimatorListener implements Animator.AnimatorListener {
    final EditCatalogueActivity activity;
    final boolean collapse;

    CollapseAnimatorListener(EditCatalogueActivity activity, boolean collapse) {
        this.activity = activity;
        this.collapse = collapse;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ViewGroup.LayoutParams lp = activity.toggleLayout.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        activity.toggleLayout.setLayoutParams(lp);

        if (collapse) {
            AppHelper.scrollToBottom(activity.scrollView);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
