/*
 * Volley error handler. While CouponsActivity is not destroyed, it writes the error to the Android
 * log, hides the progress indicator and shows the connection-error message.
 */
package com.soldebex.coupon;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LogErrorListener implements Response.ErrorListener {
    final CouponsActivity activity;

    LogErrorListener(CouponsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!activity.destroyed) {
            Log.e("LOCAL_WIZARD", error.toString());
            activity.hideProgress();
            activity.showConnectionError();
        }
    }
}
