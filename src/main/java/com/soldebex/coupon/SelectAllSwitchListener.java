/*
 * Reacts to the select-all switch by applying its new state to both the product and catalog pages,
 * together with the activity's selectAllChanged flag. Nothing is applied until both page fragments
 * exist. The flag is cleared after every change, so it affects only the single switch event that
 * follows it being set.
 */
package com.soldebex.coupon;

import android.widget.CompoundButton;

import timber.log.Timber;

class SelectAllSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final CouponGenerateActivity activity;

    SelectAllSwitchListener(CouponGenerateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean allSelected) {
        Timber.d("changeSwitchStateSilently %s, allSelected %s",
                activity.selectAllChanged, allSelected);
        if (activity.productSelection != null && activity.catalogSelection != null) {
            activity.productSelection.setSelectAll(allSelected, activity.selectAllChanged);
            activity.catalogSelection.setSelectAll(allSelected, activity.selectAllChanged);
        }
        activity.selectAllChanged = false;
    }

}
