/*
 * Handles a failed catalogue delete on the edit catalogue screen by logging the error, hiding
 * progress and showing the upload error message; once the activity is marked destroyed it does
 * nothing.
 */
package com.soldebex.seller.inventory;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import logging.core.AppLogger;

class CatalogueDeleteErrorListener implements Response.ErrorListener {


    final EditCatalogueActivity activity;

    CatalogueDeleteErrorListener(EditCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError pE) {
        if (activity.isDestroyed)
            return;

        AppLogger.error(pE, pE.getMessage());
        activity.hideProgress();
        activity.showUploadError();
    }
}
