/*
 * On a failed updates request, this stops UpdatesActivity's spinner and progress row, shows its
 * empty state only if no updates are loaded, logs the error and shows the connection error. It
 * does nothing once the activity is destroyed.
 */
package com.soldebex.updates;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import logging.core.AppLogger;

class UpdatesErrorListener implements Response.ErrorListener {
    final UpdatesActivity activity;

    UpdatesErrorListener(UpdatesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.isActivityDestroyed) return;
        activity.wheel.stopSpinning();
        activity.updatesAdapter.hideProgress();
        activity.empty_state.setVisibility(activity.updates.isEmpty() ? View.VISIBLE : View.GONE);
        AppLogger.logError(error, error.getMessage());
        activity.showConError();
    }
}
