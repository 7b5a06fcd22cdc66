/*
 * Routes row actions from the coupon list adapter to CouponsActivity, finding each row's coupon by
 * its position in activity.coupons. A share request is recorded for tracking and the coupon is
 * then fetched again. An edit opens CouponGenerateActivity with the parcelled coupon. The delete
 * action stores the coupon and opens the expiry date picker, and the activate action asks to
 * confirm deleting the coupon.
 */
package com.soldebex.coupon;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import java.util.HashMap;

import org.parceler.Parcels;

class CouponAdapterListener implements OnCouponActionListener {
    final CouponsActivity activity;

    CouponAdapterListener(CouponsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onItemSelected(View view, int position) {

    }


    @Override
    public void onShareRequested(int position, ShareTarget shareType) {
        // Only the upper bound is checked: an index at or past the list size is logged and
        // ignored.
        if (position >= activity.coupons.size()) {
            Log.e("LOCAL_WIZARD", "onShare index overflow");
        } else {
            if (shareType == ShareTarget.WHATSAPP || shareType == ShareTarget.COMMON) {
                HashMap<String, String> properties = activity.buildShareProperties(activity.coupons.get(position), shareType);
                activity.trackCouponShared(properties);
            }
            activity.fetchSingleCoupon(position, shareType);
        }
    }

    @Override
    public void onEditRequested(View view, int position) {
        Intent createIntent = new Intent(activity.context, CouponGenerateActivity.class);
        createIntent.putExtra("COUPON_ITEM", Parcels.wrap(activity.coupons.get(position)));
        activity.startActivityForResult(createIntent, 1);
    }

    @Override
    public void onDeleteRequested(View view, int position) {
        activity.selectedCoupon = activity.coupons.get(position);
        activity.showExpiryDatePicker();
    }

    @Override
    public void onActivateRequested(View view, int position) {
        Coupon selectedCoupon = activity.coupons.get(position);
        activity.confirmDeleteCoupon(selectedCoupon);
    }
}
