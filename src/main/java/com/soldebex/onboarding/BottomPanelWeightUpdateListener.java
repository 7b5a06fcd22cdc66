/*
 * Animator callback that copies each animated float into the layout weight of the activity's
 * congratulations layout. The panel's share of its LinearLayout therefore changes frame by frame.
 */
package com.soldebex.onboarding;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

// Drives the weight of the congratulations panel.
class BottomPanelWeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CreateShopActivity activity;

    BottomPanelWeightUpdateListener(CreateShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.congratsLayout.getLayoutParams();
        // The cast needs a Float-valued animator; setLayoutParams on the next line triggers the
        // relayout.
        params.weight = (Float) animation.getAnimatedValue();
        activity.congratsLayout.setLayoutParams(params);
    }
}
