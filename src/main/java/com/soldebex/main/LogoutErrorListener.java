/*
 * Volley error callback for the logout request: it closes the progress dialog, logs the failure
 * and shows the activity's connection error.
 */
package com.soldebex.main;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import logging.core.AppLogger;

class LogoutErrorListener implements Response.ErrorListener {
    final MainActivity activity;

    LogoutErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.hideProgressDialog();
        // String.valueOf turns a null message into the text "null", so the log call always gets a
        // string.
        AppLogger.logError(error, String.valueOf(error.getMessage()));
        activity.showConError();
    }
}
