/*
 * Receives the catalog response for SupplyCatalogsActivity. A successful JSON object goes to
 * parseCatalogs, tagged with the source string given at construction; otherwise a connection error
 * is shown. Whatever the outcome, the finally block leaves the animator on child 1, or on child 2
 * when the adapter holds no items, clears loading and hides the progress footer.
 */
package com.soldebex.supply;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import logging.core.AppLogger;

class SupplyCatalogsResponseListener implements Response.Listener {

    final SupplyCatalogsActivity activity;
    final String source;

    SupplyCatalogsResponseListener(SupplyCatalogsActivity activity, String source) {
        this.activity = activity;
        this.source = source;
    }

    @Override
    public void onResponse(Object response) {
        // The cast assumes the request delivers a JSONObject; any other type throws
        // ClassCastException before handleResponse runs.
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        try {
            if(response.getBoolean("success")) {
                activity.parseCatalogs(response, source);
            } else {
                activity.showConError();
                if(activity.contentAnimator.getDisplayedChild() != 1) {
                    activity.contentAnimator.setDisplayedChild(1);
                }
                activity.loading = false;
                activity.catalogAdapter.hideProgress();
            }
        } catch (JSONException e) {
            activity.showConError();
            AppLogger.logError(e, e.getMessage());
        } finally {

            if(activity.contentAnimator.getDisplayedChild() != 1) {
                activity.contentAnimator.setDisplayedChild(1);
            }
            activity.loading = false;

            // This runs after parseCatalogs has had its chance to fill the adapter. An item count
            // of zero here therefore means nothing was loaded, and child 2 replaces the child 1
            // set just above.
            if(activity.catalogAdapter.getItemCount() == 0) {
                activity.contentAnimator.setDisplayedChild(2);
            }
            activity.catalogAdapter.hideProgress();
        }

    }
}
