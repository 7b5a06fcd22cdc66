package com.soldebex.main;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import logging.core.AppLogger;

class DefaultPageErrorListener implements Response.ErrorListener {
    final SetDefaultFbPageActivity activity;

    DefaultPageErrorListener(SetDefaultFbPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        activity.pendingAction = SetDefaultPageAction.PENDING_ACTION_ERROR;
        activity.runPendingAction();
        activity.hideProgress();
        AppLogger.logError(volleyError, volleyError.getMessage());
        activity.showConnectionError();
    }
}
