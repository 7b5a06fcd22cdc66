/*
 * Handles a failed product fetch on the success screen. Unless the activity is destroyed, it hides
 * the progress indicator, logs the error under the LOCAL_WIZARD tag and shows the connection
 * error.
 */
package com.soldebex.coupon;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ProductFetchErrorListener implements Response.ErrorListener {

    final CouponGenerateSuccessActivity activity;

    ProductFetchErrorListener(CouponGenerateSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        if (activity.destroyed) {
            return;
        }

        activity.hideProgress();

        Log.e("LOCAL_WIZARD", error.toString());
        activity.showConnectionError();
    }
}
