/*
 * Runs around the optional section's fade-out: at the start it hides the keyboard if the
 * description field has focus, and at the end it removes the section from the layout.
 */
package com.soldebex.supply;

import android.animation.Animator;
import android.view.View;

import com.soldebex.utils.AppHelper;

class ProductFadeOutListener implements Animator.AnimatorListener {
    final SupplyProductActivity activity;

    ProductFadeOutListener(SupplyProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.optionalLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The keyboard is hidden only when the description field holds focus; focus in other
        // fields leaves it open.
        if (activity.descriptionField.isFocused()) {
            AppHelper.hideKeyboard(activity);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
