/*
 * Moves the activity's inventory pager to page 1, the catalog page that CouponTabsAdapter builds.
 */
package com.soldebex.coupon;

import android.view.View;

class ShowCatalogsTabClickListener implements View.OnClickListener {

    final CouponGenerateActivity activity;

    ShowCatalogsTabClickListener(CouponGenerateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.inventoryPager.setCurrentItem(1);
    }
}
