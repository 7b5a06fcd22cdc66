/*
 * Undoes the card highlight started by CardHighlightRunnable. When run, it fades the row
 * background back to its first color over 1000 ms and plays the elevation animation in reverse,
 * back down to its start value.
 */
package com.soldebex.updates;

import android.animation.ObjectAnimator;
import android.graphics.drawable.TransitionDrawable;

class CardHighlightResetRunnable implements Runnable {
    final ObjectAnimator animator;
    final CardHighlightRunnable owner;
    final TransitionDrawable transition;

    CardHighlightResetRunnable(CardHighlightRunnable owner, TransitionDrawable transition, ObjectAnimator animator) {
        this.owner = owner;
        this.transition = transition;
        this.animator = animator;
    }

    public void run() {
        this.transition.reverseTransition(1000);
        this.animator.reverse();
    }
}
