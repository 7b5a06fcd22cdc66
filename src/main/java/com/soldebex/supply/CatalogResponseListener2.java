/*
 * Volley success callback for the catalog categories request. A true success flag passes the JSON
 * to the activity's parseCategories, and any other outcome shows the connection error. The finally
 * block then picks the bottom sheet's animator child from whether the categories list ended up
 * empty, so the sheet follows the parsed data even after an exception.
 */
package com.soldebex.supply;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import logging.core.AppLogger;

class CatalogResponseListener2 implements Response.Listener {
    final SupplyCatalogsActivity activity;

    CatalogResponseListener2(SupplyCatalogsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object o) {
        handleResponse((JSONObject)o);
    }

    public void handleResponse(JSONObject response) {
        try {
            boolean success = response.getBoolean("success");
            if (success) {
                activity.parseCategories(response);
            } else {
                if (activity.bottomSheetAdapter != null) {
                    activity.showConError();
                    activity.bottomSheetAnimator.setDisplayedChild(0x02);
                }
            }
        } catch (JSONException ex) {
            // Unlike the other error branches, this one shows the error without checking
            // bottomSheetAdapter.
            activity.showConError();
            AppLogger.logError(ex.getMessage());
        } finally {
            // Runs on every path, so an empty list always ends on child 2 and a non-empty one on
            // child 1; both are skipped while bottomSheetAdapter is null.
            if (activity.categories.isEmpty()) {
                if (activity.bottomSheetAdapter != null) {
                    activity.showConError();
                    activity.bottomSheetAnimator.setDisplayedChild(0x02);
                }
            } else {
                if (activity.bottomSheetAdapter != null) activity.bottomSheetAnimator.setDisplayedChild(0x01);
            }
        }
    }
}
