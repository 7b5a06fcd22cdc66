/*
 * Animator callback that writes each animated float into the layout weight of the activity's
 * browserLayout and reapplies the params, so that panel's share of its LinearLayout follows the
 * animation frame by frame.
 */
package com.soldebex.onboarding;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

// Drives the weight of the form ("browser") panel.
class TopPanelWeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CreateShopActivity activity;

    TopPanelWeightUpdateListener(CreateShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.browserLayout.getLayoutParams();
        params.weight = (Float) animation.getAnimatedValue();
        activity.browserLayout.setLayoutParams(params);
    }
}
