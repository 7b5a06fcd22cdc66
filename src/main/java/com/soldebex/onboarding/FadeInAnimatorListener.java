/*
 * Listener for the panel-weight animation. When the weight is going down, it hides the input
 * fields at the start; at the end, it fades them to full opacity.
 */
package com.soldebex.onboarding;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

// Once the congratulations panel has shrunk, the form's input fields fade in.
class FadeInAnimatorListener extends AnimatorListenerAdapter {
    final CreateShopActivity activity;
    final float startWeight;
    final float endWeight;

    FadeInAnimatorListener(CreateShopActivity activity, float startWeight, float endWeight) {
        this.activity = activity;
        this.startWeight = startWeight;
        this.endWeight = endWeight;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Only shrinking runs hide the fields; on a growing run they keep their current alpha.
        if (endWeight < startWeight) {
            activity.inputDetailsLayout.setAlpha(0f);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Uses the activity's shared animation length, so the fade lasts as long as the panel
        // move.
        activity.inputDetailsLayout.animate().alpha(1f).setDuration(CreateShopActivity.animationDuration);
    }
}
