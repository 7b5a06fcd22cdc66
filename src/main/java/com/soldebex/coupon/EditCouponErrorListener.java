package com.soldebex.coupon;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import c.a.a_2;

class EditCouponErrorListener implements Response.ErrorListener {

    final CouponGenerateActivity activity;

    EditCouponErrorListener(CouponGenerateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        if (activity.destroyed) {
            return;
        }

        activity.dismissProgress();

        a_2.b(error, error.getMessage());
        activity.showNetworkError();
    }
}
