/*
 * Handles a failed category request: while the activity is alive, it hides progress, logs the
 * error and shows the upload failure message.
 */
package com.soldebex.seller.inventory;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import logging.core.AppLogger;

class CategoryErrorListener implements Response.ErrorListener {

    final AddCatalogueActivity activity;

    CategoryErrorListener(AddCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Once the activity is destroyed, the error is ignored entirely, including the log.
        if (!activity.destroyed) {
            activity.hideProgress();
            AppLogger.logError(volleyError, volleyError.getMessage());
            activity.showUploadFailure();
        }
    }
}
