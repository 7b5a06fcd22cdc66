/*
 * Handles a failed request on the success screen: unless the activity is already destroyed, it
 * hides progress, logs the error and shows a connection error.
 */
package com.soldebex.seller.inventory;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ShareErrorListener implements Response.ErrorListener {
    final AddProductSuccessActivity activity;

    ShareErrorListener(AddProductSuccessActivity activity) { this.activity = activity; }
    @Override
    public void onErrorResponse(VolleyError error) {
        if(activity.destroyed) return;
        activity.hideProgress();
        Log.e("LOCAL_WIZARD", error.toString());
        activity.showConnectionError();
    }
}
