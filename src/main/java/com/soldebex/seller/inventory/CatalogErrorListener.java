/*
 * Handles a failed catalogue request: while the activity is still alive, it hides the progress
 * indicator, logs the error and shows the connection error view.
 */
package com.soldebex.seller.inventory;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CatalogErrorListener implements Response.ErrorListener {

    final AddCatalogSuccessActivity activity;

    CatalogErrorListener(AddCatalogSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // After destruction the error is dropped, so no views are touched.
        if (!activity.destroyed) {
            activity.hideProgress();
            Log.e("LOCAL_WIZARD", volleyError.toString());
            activity.showConnectionError();
        }
    }
}
