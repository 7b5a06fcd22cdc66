/*
 * Handles a failed catalogue-side delete: unless the activity is destroyed, it marks the catalogue
 * side done, logs the error, hides progress and shows a connection error.
 */
package com.soldebex.seller.inventory;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import logging.core.AppLogger;

class DeleteErrorListener implements Response.ErrorListener {


    final DeleteInventoryActivity activity;

    DeleteErrorListener(DeleteInventoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {


        if (activity.destroyed) {
            return;
        }
        activity.catalogsDeleted = true;
        AppLogger.error(error, error.getMessage());
        activity.hideProgress();
        activity.showConnectionError();
    }
}
