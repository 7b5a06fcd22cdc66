/*
 * Volley error handler for the relogin registration request: it logs the error, tells the activity
 * to show its login error and then hides the progress indicator.
 */
package com.soldebex.main;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import logging.core.AppLogger;

class FbReloginErrorListener implements Response.ErrorListener {
    private final FbReloginActivity activity;

    FbReloginErrorListener(FbReloginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppLogger.error(error, error.getMessage());
        activity.showLoginError();
        activity.hideProgress();
    }
}
