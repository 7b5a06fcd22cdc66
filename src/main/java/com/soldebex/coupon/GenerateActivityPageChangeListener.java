/*
 * Keeps the activity's selection counter in step with the inventory pager while it scrolls,
 * passing both the page index and the fractional offset. Page selection and scroll-state changes
 * are ignored.
 */
package com.soldebex.coupon;

import android.support.v4.view.ViewPager;

class GenerateActivityPageChangeListener implements ViewPager.OnPageChangeListener {

    final CouponGenerateActivity activity;

    GenerateActivityPageChangeListener(CouponGenerateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float offset, int positionOffsetPixels) {
        // follow the pager's scroll position
        activity.selectionCounter.setSelectedTab(position);
        // The offset runs from 0 to 1 toward page position + 1. For example, halfway from products
        // to catalogs gives position 0 and offset 0.5.
        activity.selectionCounter.setScrollOffset(position, offset);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
