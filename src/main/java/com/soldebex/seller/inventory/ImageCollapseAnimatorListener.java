/*
 * When an animation of the optional-details layout ends, returns that layout to wrap-content
 * height and scrolls the page to the bottom. Start, cancel and repeat events are ignored.
 */
package com.soldebex.seller.inventory;

import android.animation.Animator;
import android.view.ViewGroup;

import com.soldebex.utils.AppHelper;

class ImageCollapseAnimatorListener implements Animator.AnimatorListener{
    final AddProductActivity activity;

    ImageCollapseAnimatorListener(AddProductActivity activity){
        this.activity = activity;
    }
    @Override
    public void onAnimationStart(Animator animation) { }
    @Override
    public void onAnimationEnd(Animator animation) {
        ViewGroup.LayoutParams params = activity.optionalLayout.getLayoutParams();
        // The animation leaves a fixed pixel height. WRAP_CONTENT lets the layout size itself
        // again if its content later changes.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        activity.optionalLayout.setLayoutParams(params);
        AppHelper.scrollToBottom(activity.scrollView);
    }
    @Override
    public void onAnimationCancel(Animator animation) { }
    @Override
    public void onAnimationRepeat(Animator animation) { }
}
