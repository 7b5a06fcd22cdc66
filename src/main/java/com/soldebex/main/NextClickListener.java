package com.soldebex.main;

import android.view.View;

class NextClickListener implements View.OnClickListener {
    final WelcomeActivity activity;

    NextClickListener(final WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.viewPager.getCurrentItem() < (activity.pagerAdapter.getCount() - 1))
            activity.goToNextPage();

    }
}
