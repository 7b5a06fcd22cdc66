package com.soldebex.coupon;

import com.android.volley.Response;

import org.json.JSONObject;

// Answer to deleting a coupon: the list is fetched again from the server
class CouponDeleteListener implements Response.Listener<JSONObject> {
    final CouponsActivity activity;

    CouponDeleteListener(CouponsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // The answer can arrive after the activity is destroyed, and then no dialog or view may be
        // touched.
        if (!activity.destroyed) {
            activity.hideProgress();
            // A body with an error key counts as a failed delete.
            if (response.has("error")) {
                activity.showConnectionError();
            } else {
                activity.fetchCoupons();
            }
        }
    }
}
