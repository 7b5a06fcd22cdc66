package com.soldebex.coupon;

import android.widget.CompoundButton;

import c.a.a_2;

class SelectAllSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final CouponGenerateActivity activity;

    SelectAllSwitchListener(CouponGenerateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean allSelected) {
        a_2.a("changeSwitchStateSilently %s, allSelected %s",
                activity.selectAllChanged, allSelected);
        if (activity.productSelection != null && activity.catalogSelection != null) {
            activity.productSelection.setSelectAll(allSelected, activity.selectAllChanged);
            activity.catalogSelection.setSelectAll(allSelected, activity.selectAllChanged);
        }
        activity.selectAllChanged = false;
    }

}
