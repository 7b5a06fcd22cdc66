/*
 * Keeps the delete inventory tab helper in step with the pager by passing it the current page and
 * the fractional scroll offset on every scroll frame; page selection and scroll state changes are
 * not used.
 */
package com.soldebex.seller.inventory;

import android.support.v4.view.ViewPager;

import logging.core.AppLogger;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {


    final DeleteInventoryActivity activity;

    TabPageChangeListener(DeleteInventoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        AppLogger.debug("onPageScrolled %d, %f, %d", position, positionOffset, positionOffsetPixels);
        activity.helper.setCurrentPosition(position);
        activity.helper.setScrollOffset(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
