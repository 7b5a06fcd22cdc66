/*
 * Handles one Graph API response inside the paging loop of FetchPagesTask, writing into the task's
 * result and the shared cursor and done arrays. A missing JSON body sets NO_INTERNET and a JSON
 * error sets FAILURE; either status ends the loop.
 */
package com.soldebex.share;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.soldebex.fbutils.FbPageItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import logging.core.AppLogger;

class PageListCallback implements GraphRequest.Callback {
    final FetchPagesTask task;
    final boolean[] done;
    final String[] cursors;

    PageListCallback(FetchPagesTask listener, boolean[] done, String[] cursors ) {
        this.task = listener;
        this.done = done;
        this.cursors = cursors;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        AppLogger.debug("FetchAllPagesTask onCompleted: %s", response);
        JSONObject jsonObject = response.getJSONObject();
        if (jsonObject == null) {
            task.result.status = FetchStatus.NO_INTERNET;
        } else {
            try {
                task.awaitingResponse = false;
                // A missing data array throws into the FAILURE branch.
                JSONArray itemsArray = jsonObject.getJSONArray("data");
                if (task.awaitingResponse && itemsArray.length() == 0) {
                    done[0] = true;
                }
                // extract items out of response
                for (int i = 0; i < itemsArray.length(); i++) {
                    JSONObject result = itemsArray.getJSONObject(i);
                    // Each entry needs name, id and access_token; a missing field throws and sets
                    // FAILURE, keeping the pages already added.
                    task.result.pages.add(new FbPageItem(
                            result.getString("name"), result.getString("id"), result.getString("access_token")));
                }

                // load next page, if available
                if (!jsonObject.isNull("paging")) {
                    // An after cursor means one more request from that point; no cursor or no
                    // paging object sets done, so a last page of 25 entries adds them and stops
                    // the loop.
                    JSONObject cursorJson = jsonObject.getJSONObject("paging").getJSONObject("cursors");
                    if (!cursorJson.isNull("after")) {
                        cursors[0] = cursorJson.getString("after");
                    } else {
                        done[0] = true;
                    }
                } else {
                    done[0] = true;
                }
            } catch (JSONException e) {
                task.result.status = FetchStatus.FAILURE;
                AppLogger.error(e, e.getMessage());
            }
        }
    }
}
