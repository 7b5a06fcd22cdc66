/*
 * Handles a failed image upload: unless the activity is destroyed, closes the progress dialog,
 * logs the error and shows the connection error.
 */
package com.soldebex.seller;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

import timber.log.Timber;

class UploadErrorListener implements ErrorListener {
    final PanUploadActivity activity;

    UploadErrorListener(PanUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if(activity.destroyed) return;
        activity.dismissProgressDialog();
        Timber.e(error, error.getMessage());
        activity.showConnectionError();
    }
}
