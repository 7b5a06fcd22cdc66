/*
 * Handles a failed catalog request: unless the screen is finishing, logs the error, shows the
 * connection error and stops the progress wheel.
 */
package com.soldebex.seller;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

import timber.log.Timber;

class CatalogFetchErrorListener implements ErrorListener {
    final MultiProductSelectionActivity activity;

    CatalogFetchErrorListener(MultiProductSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Skips all UI work once the activity is finishing.
        if(activity.isFinishing()) return;
        Timber.e(error, error.getMessage());
        activity.showConnectionError();
        activity.progressWheel.stopSpinning();
    }
}
