/*
 * Volley error handler for the groups request: it hides the activity's progress wheel, logs the
 * error and asks the activity to show its network error.
 */
package com.soldebex.main;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import logging.core.AppLogger;

class FbGroupsErrorListener implements Response.ErrorListener {
    private final FbGroupsActivity activity;

    FbGroupsErrorListener(FbGroupsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A response can arrive after the activity has started finishing, and in that case its
        // views are not touched.
        if (activity.isFinishing()) return;
        activity.progressWheel.hide();
        AppLogger.error(error, error.getMessage());
        activity.showNetworkError();
    }
}
