/*
 * Takes a selected subscriber position and phone number, records the share against that
 * subscriber's title, then opens a WhatsApp chat with the number.
 */
package com.soldebex.seller;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CustomersErrorListener implements Response.ErrorListener {
    final CustomerListActivity activity;

    CustomersErrorListener(final CustomerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // None of this runs once the activity is destroyed, including the loading reset.
        if (!activity.destroyed) {
            Log.e("LOCAL_WIZARD", error.toString());
            activity.dismissProgress();
            activity.showConnectionError();
            activity.loading = false;
        }
    }
}
