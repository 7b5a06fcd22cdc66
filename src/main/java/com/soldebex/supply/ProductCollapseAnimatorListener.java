/*
 * Runs when the optional section's height animation finishes. It releases the fixed height and,
 * for an expand, scrolls the page to the bottom.
 */
package com.soldebex.supply;

import android.animation.Animator;
import android.view.ViewGroup;

import com.soldebex.utils.AppHelper;

class ProductCollapseAnimatorListener implements Animator.AnimatorListener {
    final SupplyProductActivity activity;
    final boolean expand;

    ProductCollapseAnimatorListener(SupplyProductActivity activity, boolean expand) {
        this.activity = activity;
        this.expand = expand;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ViewGroup.LayoutParams params = activity.optionalLayout.getLayoutParams();
        // The animation leaves a fixed pixel height; switching back to WRAP_CONTENT lets the
        // section resize when its content changes later.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        activity.optionalLayout.setLayoutParams(params);

        // Scrolling happens only after an expand, which brings the newly shown fields into view.
        if (expand) {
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
