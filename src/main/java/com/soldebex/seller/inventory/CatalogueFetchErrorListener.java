/*
 * Handles a failed catalogue fetch on the edit screen: unless the activity is marked destroyed, it
 * hides progress, logs the error and shows the upload error message.
 */
package com.soldebex.seller.inventory;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import logging.core.AppLogger;

class CatalogueFetchErrorListener implements Response.ErrorListener {


    final EditCatalogueActivity activity;

    CatalogueFetchErrorListener(EditCatalogueActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {


        if (activity.isDestroyed) {

            return;
        }

        activity.hideProgress();
        AppLogger.error(error, error.getMessage());
        activity.showUploadError();

    }
}
