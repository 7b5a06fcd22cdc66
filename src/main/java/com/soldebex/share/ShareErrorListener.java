/*
 * Volley error handler for the product share screen: unless the activity is destroyed, it logs the
 * error and sets shareStep to ERROR, which processShareStep handles by finishing the screen.
 */
package com.soldebex.share;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ShareErrorListener implements Response.ErrorListener {

    final ManageWaShareActivity activity;

    ShareErrorListener(ManageWaShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!activity.destroyed) {
            Log.e("LOCAL_WIZARD", error.toString());
            activity.shareStep = ShareStep.ERROR;
            activity.processShareStep();
        }
    }
}
