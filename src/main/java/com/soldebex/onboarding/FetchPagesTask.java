/*
 * Background task that loads the user's Facebook pages from the Graph API /me/accounts endpoint,
 * one result page per request. Each blocking request passes its response to a
 * PagesResponseCallback, which adds items to the activity and writes the next cursor, end flag and
 * status that this loop reads. The loop stops once the end is reached or the status leaves
 * SUCCESS, and only a failure is reported to the activity.
 */
package com.soldebex.onboarding;

import android.os.AsyncTask;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;

class FetchPagesTask extends AsyncTask<String, Void, String> {
    final ImportShopActivity activity;

    /**
     * Status and fetching are written by the callback; status is reset at the start of every run.
     */
    String status = "SUCCESS";

    boolean fetching = true;

    FetchPagesTask(ImportShopActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        return fetchAllPages(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    protected String fetchAllPages(String... params) {
        fetching = true;
        status = "SUCCESS";
        // One-element arrays act as mutable holders shared with the callback, which stores the
        // next cursor and the end flag in index 0.
        String[] afterCursor = {""};
        Boolean[] endReached = {false};
        do {
            Bundle parameters = new Bundle();
            parameters.putString("after", afterCursor[0]);
            parameters.putString("fields",
                    "picture.width(480).height(480), name, category, category_list, access_token, location, emails, about, phone");


            GraphRequest graphRequest = new GraphRequest(
                    AccessToken.getCurrentAccessToken(),
                    "/me/accounts",
                    parameters,
                    com.facebook.HttpMethod.GET,
                    new PagesResponseCallback(FetchPagesTask.this, endReached, afterCursor)
            );
            // executeAndWait blocks this background thread until the response is handled, so the
            // loop condition sees what the callback wrote.
            graphRequest.executeAndWait();
        } while (!endReached[0] && status.equals("SUCCESS"));
        return status;
    }


    protected void handleResult(String result) {
        // A successful result needs no action here because the callback has already filled the
        // list.
        if (!result.equals("SUCCESS")) {
            activity.onFetchFailed();
        }
    }
}
