/*
 * Finishes a height animation of the optional details section by setting its height back to
 * WRAP_CONTENT, so later content changes resize it normally.
 */
package com.soldebex.seller.inventory;

import android.animation.Animator;
import android.view.ViewGroup;

import com.soldebex.utils.AppHelper;

class CollapseAnimatorListener2 implements Animator.AnimatorListener {
    final private EditProductActivity activity;
    final private boolean resetFocus;

    CollapseAnimatorListener2(EditProductActivity activity, boolean resetFocus) {
        this.activity = activity;
        this.resetFocus = resetFocus;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        ViewGroup.LayoutParams params = activity.toggleLayout.getLayoutParams();
        // The animator left a fixed pixel height on the layout, and without this reset the section
        // would stay at that size.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        activity.toggleLayout.setLayoutParams(params);

        // Only when requested, the scroll view is moved to the bottom so that the end of the form
        // is in view.
        if (resetFocus) {
            AppHelper.scrollToBottom(activity.scrollView);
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
