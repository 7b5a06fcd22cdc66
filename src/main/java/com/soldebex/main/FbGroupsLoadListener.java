/*
 * Volley success handler that replaces the activity's group list with the groups in the response's
 * data array, then has the adapter rebuild its rows.
 */
package com.soldebex.main;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.core.AppLogger;

class FbGroupsLoadListener implements Response.Listener<JSONObject> {
    private final FbGroupsActivity activity;

    FbGroupsLoadListener(FbGroupsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (activity.isFinishing()) return;
        activity.progressWheel.hide();
        // Clearing also drops the adapter's null header entry, and prepareItems puts it back at
        // index 0 once the new groups are added.
        activity.groups.clear();
        try {
            JSONArray items = response.getJSONArray("data");
            for (int i = 0; i < items.length(); i++) {
                final JSONObject item = items.getJSONObject(i);
                // Each item must carry tags, name, url and members_count. A missing one throws and
                // ends the loop, leaving the groups parsed so far in the list without calling
                // prepareItems.
                final JSONArray tagsJson = item.getJSONArray("tags");
                ArrayList<String> tags = new ArrayList<>();
                for (int tag = 0; tag < tagsJson.length(); tag++) {
                    // Tags are trimmed, so " sale " is stored as "sale".
                    tags.add(tagsJson.getString(tag).trim());
                }
                FbGroup group = new FbGroup(
                        item.getString("name"),
                        item.getString("url"),
                        item.getString("members_count"),
                        tags
                );
                activity.groups.add(group);
            }
            activity.adapter.prepareItems();
        } catch (JSONException e) {
            AppLogger.error(e, e.getMessage());
        }
    }
}
