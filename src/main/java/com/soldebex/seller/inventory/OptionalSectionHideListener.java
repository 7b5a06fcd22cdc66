/*
 * Acts only in onAnimationEnd, hiding EditCatalogueActivity's toggleLayout. That makes it the same
 * pattern as the add-catalogue listener, but for the editor's own field.
 */
package com.soldebex.seller.inventory;

import android.animation.Animator;
import android.view.View;

/**
 * Hides the optional section of the catalogue editor once its collapse animation ends.
 */
class OptionalSectionHideListener implements Animator.AnimatorListener {
    final EditCatalogueActivity activity;

    OptionalSectionHideListener(EditCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // GONE drops the section from layout, so the fields below close the gap only after the
        // animation has run.
        activity.toggleLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
