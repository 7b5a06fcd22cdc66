/*
 * Hides the optional details section when its fade animation ends.
 */
package com.soldebex.seller.inventory;

import android.animation.Animator;
import android.view.View;

import com.soldebex.utils.AppHelper;

class FadeAnimatorListener implements Animator.AnimatorListener {
    final private EditProductActivity activity;

    FadeAnimatorListener(EditProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // GONE also takes the section out of the layout, and ToggleDetailsClickListener treats any
        // non-visible state as collapsed, so its next click expands.
        activity.toggleLayout.setVisibility(View.GONE);
    }


    @Override
    public void onAnimationStart(Animator animator) {
        // The keyboard is closed at the start only when the description field has focus.
        if (activity.descriptionInput.isFocused()) {
            AppHelper.hideKeyboard(activity.activity);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
