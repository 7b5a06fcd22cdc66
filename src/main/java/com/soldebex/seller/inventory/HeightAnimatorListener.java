/*
 * Finishes the expand animation of the activity's optional section and then brings it into view.
 */
package com.soldebex.seller.inventory;

import android.animation.Animator;
import android.view.ViewGroup;

import com.soldebex.utils.AppHelper;

class HeightAnimatorListener implements Animator.AnimatorListener {

    final AddCatalogueActivity activity;

    HeightAnimatorListener(AddCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The animation leaves a fixed pixel height; switching to WRAP_CONTENT lets the section
        // resize later when its content changes.
        ViewGroup.LayoutParams layoutParams = activity.optionalLayout.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The params are applied before the scroll that follows, so the scroll targets the bottom
        // of the expanded section.
        activity.optionalLayout.setLayoutParams(layoutParams);
        // scroll down
        AppHelper.scrollToBottom(activity.scrollView);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
