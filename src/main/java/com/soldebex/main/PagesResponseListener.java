/*
 * Graph callback for one /me/accounts request in FetchPagesTask2. It appends each returned page's
 * name, id and access token to the task's pages. It then either stores the next after cursor in
 * the shared cursors slot, so the task requests another page, or sets finished. Missing JSON or a
 * parse error also sets success to false.
 */
package com.soldebex.main;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.soldebex.fbutils.FbPageItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.core.AppLogger;

class PagesResponseListener implements GraphRequest.Callback {
    private final FetchPagesTask2 task;
    private final String[] cursors;

    PagesResponseListener(FetchPagesTask2 task, String[] cursors) {
        this.task = task;
        this.cursors = cursors;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        AppLogger.debug("fetchAllPages response: %s", response);

        // A missing response body counts as failure, which makes the task return null and drop the
        // pages from earlier requests.
        if (response == null || response.getJSONObject() == null) {
            task.finished = true;
            task.success = false;
        } else {
            final JSONObject responseObject = response.getJSONObject();
            try {
                JSONArray entries = responseObject.getJSONArray("data");
                // An empty data array ends paging without failure.
                if (entries.length() == 0) {
                    task.finished = true;
                } else {
                    for (int i = 0; i < entries.length(); i++) {
                        final JSONObject page = entries.getJSONObject(i);
                        task.pages.add(new FbPageItem(
                                page.getString("name"),
                                page.getString("id"),
                                page.getString("access_token")
                        ));
                    }
                    // isNull is also true when paging is absent, and in either case this was the
                    // last page.
                    if (responseObject.isNull("paging")) {
                        task.finished = true;
                    } else {
                        final JSONObject cursorsObject = responseObject.getJSONObject("paging").getJSONObject("cursors");
                        if (cursorsObject.isNull("after")) {
                            task.finished = true;
                        } else {
                            // For example, an after value of X makes the task's next request send
                            // after=X.
                            cursors[0] = cursorsObject.getString("after");
                        }
                    }
                }
            } catch (JSONException e) {
                task.finished = true;
                task.success = false;
                AppLogger.error(e, e.getMessage());
            }
        }
    }
}
