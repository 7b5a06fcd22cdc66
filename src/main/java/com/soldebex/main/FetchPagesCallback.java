package com.soldebex.main;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.soldebex.fbutils.FbPageItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.core.AppLogger;

class FetchPagesCallback implements GraphRequest.Callback {
    final FetchPagesTask owner;
    final Boolean[] endReached;
    final String[] afterCursor;

    FetchPagesCallback(final FetchPagesTask owner, final Boolean[] endReached, final String[] afterCursor) {
        this.owner = owner;
        this.endReached = endReached;
        this.afterCursor = afterCursor;
    }

    @Override
    public void onCompleted(final GraphResponse response) {
        if (owner.activity.destroyed) {
            owner.status = "FAILURE";
            return;
        }
        if (response == null) {
            owner.status = "FAILURE";
            return;
        }
        // The response carries page access tokens, so only its arrival is logged
        AppLogger.log("fetchAllPages response received");
        final JSONObject data = response.getJSONObject();
        if (data != null) {
            try {
                owner.loading = false;

                JSONArray jPages = data.getJSONArray("data");

                if (owner.loading && jPages.length() == 0) {
                    endReached[0] = true;
                }

                for (int i = 0; i < jPages.length(); i++) {
                    JSONObject page = jPages.getJSONObject(i);
                    owner.pages.add(new FbPageItem(page.getString("name"), page.getString("id"), page.getString("access_token")));
                }

                if (!data.isNull("paging")) {
                    JSONObject paging = data.getJSONObject("paging");
                    JSONObject cursors = paging.getJSONObject("cursors");

                    if (!cursors.isNull("after")) {
                        afterCursor[0] = cursors.getString("after");
                    } else {
                        endReached[0] = true;
                    }
                } else {
                    endReached[0] = true;
                }
            } catch (JSONException e) {
                owner.status = "FAILURE";
                AppLogger.logError(e, e.getMessage());
            }
        } else {
            owner.status = "FAILURE";
        }
    }
}
