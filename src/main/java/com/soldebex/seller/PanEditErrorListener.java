/*
 * When a PAN edit request fails, hides the progress dialog, logs the error and shows a connection
 * error, unless the activity has already been destroyed.
 */
package com.soldebex.seller;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import logging.core.AppLogger;

class PanEditErrorListener implements Response.ErrorListener {
    final PanUploadActivity activity;

    PanEditErrorListener(final PanUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!activity.destroyed) {
            activity.dismissProgressDialog();
            AppLogger.error(error, error.getMessage());
            activity.showConnectionError();
        }
    }
}
