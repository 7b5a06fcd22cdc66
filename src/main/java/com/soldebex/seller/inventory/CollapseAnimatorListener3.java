/*
 * Listens to the collapse animation of AddProductActivity's optional section and acts only when it
 * ends, setting optionalLayout to GONE; the start, cancel and repeat callbacks do nothing.
 */
package com.soldebex.seller.inventory;

import android.animation.Animator;
import android.view.View;

class CollapseAnimatorListener3 implements Animator.AnimatorListener {
    final AddProductActivity activity;

    CollapseAnimatorListener3(AddProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Hiding waits for the end so the section stays on screen while it collapses; GONE, unlike
        // INVISIBLE, also frees its layout space.
        activity.optionalLayout.setVisibility(View.GONE);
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
