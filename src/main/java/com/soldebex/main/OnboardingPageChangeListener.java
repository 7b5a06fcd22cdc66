package com.soldebex.main;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.soldebex.R;
import com.soldebex.utils.AppHelper;

class OnboardingPageChangeListener implements ViewPager.OnPageChangeListener {
    final WelcomeActivity activity;

    OnboardingPageChangeListener(final WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        activity.updateOnboardingDots(i);
        if (i == 5) {
            activity.findViewById(R.id.llNext).setVisibility(View.GONE);
            final int padding = AppHelper.dpToPx(5);
            activity.findViewById(R.id.llDots).setPadding(padding, padding, padding, 0);
            activity.referralLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
