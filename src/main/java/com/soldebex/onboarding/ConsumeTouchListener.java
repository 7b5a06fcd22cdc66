package com.soldebex.onboarding;

import android.view.MotionEvent;
import android.view.View;

// Swallows touches on the form while its panel animates.
class ConsumeTouchListener implements View.OnTouchListener {
    final CreateShopActivity activity;

    ConsumeTouchListener(CreateShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true marks every touch handled, so nothing underneath receives it.
        return true;
    }
}
