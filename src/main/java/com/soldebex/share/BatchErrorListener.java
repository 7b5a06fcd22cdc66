/*
 * Volley error handler for the batch share screen: unless that screen is destroyed, it logs the
 * error, sets shareState to ERROR and calls advanceShareState so the flow moves on.
 */
package com.soldebex.share;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class BatchErrorListener implements Response.ErrorListener {

    final ManageWaBatchShareActivity activity;

    BatchErrorListener(ManageWaBatchShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!activity.destroyed) {
            Log.e("LOCAL_WIZARD", error.toString());
            activity.shareState = BatchShareState.ERROR;
            activity.advanceShareState();
        }
    }
}
