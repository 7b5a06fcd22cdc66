/*
 * Only onAnimationEnd does anything: it reaches into AddCatalogueActivity's optionalLayout and
 * sets it to GONE. The other three callbacks are empty, so the listener only reacts once the
 * collapse has finished.
 */
package com.soldebex.seller.inventory;

import android.animation.Animator;
import android.view.View;

/**
 * Hides the optional section of the add catalogue form once its collapse animation ends.
 */
class OptionalLayoutHideListener implements Animator.AnimatorListener {
    final AddCatalogueActivity activity;

    OptionalLayoutHideListener(AddCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // GONE rather than INVISIBLE, so the form below moves up into the space the section held.
        activity.optionalLayout.setVisibility(View.GONE);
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
