/*
 * When a subscriber request fails, logs the error, hides progress, shows a connection error and
 * clears the loading flag so another load can start.
 */
package com.soldebex.seller;

import com.android.volley.Response;
import com.soldebex.model.ItemInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CustomersResponseListener implements Response.Listener<JSONObject> {
    final CustomerListActivity activity;

    CustomersResponseListener(final CustomerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(final JSONObject response) {
        handleResponse(response);
    }

    /**
     * Parses a subscriber list reply into the activity's subscribers list and rebuilds its
     * sections. An "error" key or malformed JSON shows a connection error instead. Whenever the
     * activity is still alive, progress is dismissed and the loading flag is cleared afterwards,
     * whatever the outcome.
     */
    public void handleResponse(JSONObject response) {
        if (!activity.destroyed) {
            if (response.has("error")) {
                activity.showConnectionError();
            } else {
                try {
                    // The list is cleared before parsing, so a JSONException partway through
                    // leaves only the users read up to that point.
                    activity.subscribers.clear();
                    JSONArray usersArray = response.getJSONObject("data").getJSONArray("users");

                    for (int i = 0; i < usersArray.length(); i++) {
                        JSONObject jsonObject = usersArray.getJSONObject(i);
                        // name, phone and timestamp are required. A user missing any of them
                        // throws and ends the loop.
                        ItemInfo itemInfo = new ItemInfo(jsonObject.getString("name"),
                                jsonObject.getString("phone"),
                                jsonObject.getString("timestamp"));

                        // image is optional and, when present, is stored in label.
                        if (jsonObject.has("image")) {
                            itemInfo.label = jsonObject.getString("image");
                        }
                        activity.subscribers.add(itemInfo);
                    }

                    // Reached only after the whole array has parsed.
                    activity.updateSections();

                } catch (JSONException e) {
                    activity.showConnectionError();
                    e.printStackTrace();
                }
            }

            activity.dismissProgress();
            activity.loading = false;
        }
    }
}
