/*
 * Takes one page of updates for UpdatesActivity and writes straight into that activity's fields.
 * It stores the server's total count and appends each parsed update to the adapter. It also moves
 * mLastSeen forward, which the scroll listener passes to the next fetch. The lastSeen it was built
 * with tells which page this is.
 */
package com.soldebex.updates;

import android.view.View;

import com.android.volley.Response;
import com.soldebex.gcmutils.UpdateHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.core.AppLogger;

class UpdatesResponseListener implements Response.Listener<JSONObject> {
    final UpdatesActivity activity;
    final String lastSeen;

    UpdatesResponseListener(UpdatesActivity activity, String lastSeen) {
        this.activity = activity;
        this.lastSeen = lastSeen;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (activity.isActivityDestroyed) return;
        activity.wheel.stopSpinning();
        activity.updatesAdapter.hideProgress();
        try {
            JSONObject data = response.getJSONObject("data");
            activity.maxUpdatesCount = data.getInt("count");
            JSONArray updates = data.getJSONArray("updates");
            for (int i = 0; i < updates.length(); i++) {
                Update update = UpdateHelper.parseUpdate(updates.getJSONObject(i));
                activity.updatesAdapter.addUpdate(update);
                // This is set on each item, so after the loop it holds the id of the last update
                // appended; an empty array leaves it unchanged.
                activity.mLastSeen = update.getUpdateId();
            }
        } catch (JSONException e) {
            activity.showConError();
            AppLogger.logError(e, e.getMessage());
        }
        activity.empty_state.setVisibility(activity.updates.isEmpty() ? View.VISIBLE : View.GONE);
        // Only the first page, requested with "0", scrolls to the highlighted update, so later
        // pages never move the list to it again.
        if ("0".equals(lastSeen) && activity.updateIdHighlight != null) {
            activity.onHighlightItem(activity.getHighlightPosition(activity.updateIdHighlight));
        }
    }
}
