/*
 * Volley error handler. Unless CouponsActivity is destroyed, it hides the progress indicator,
 * writes the error to the Android log and shows the connection-error message.
 */
package com.soldebex.coupon;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ProductErrorListener implements Response.ErrorListener {
    final CouponsActivity activity;

    ProductErrorListener(CouponsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!activity.destroyed) {
            activity.hideProgress();
            Log.e("LOCAL_WIZARD", error.toString());
            activity.showConnectionError();
        }
    }
}
