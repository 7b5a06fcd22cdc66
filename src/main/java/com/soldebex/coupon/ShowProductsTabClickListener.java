/*
 * Moves the activity's inventory pager to page 0, the product page that CouponTabsAdapter builds.
 */
package com.soldebex.coupon;

import android.view.View;

class ShowProductsTabClickListener implements View.OnClickListener {

    final CouponGenerateActivity activity;

    ShowProductsTabClickListener(CouponGenerateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.inventoryPager.setCurrentItem(0);
    }
}
