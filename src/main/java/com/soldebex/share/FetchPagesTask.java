/*
 * Requests /me/accounts with the current access token on a background thread, one Graph API page
 * at a time. Each response goes to PageListCallback, which appends to the shared result and writes
 * the next cursor and a done flag into one-element arrays this loop reads. The loop stops when
 * done is set, the status leaves SUCCESS, or the task is cancelled; onPostExecute then hands the
 * result to the callback on the main thread.
 */
package com.soldebex.share;

import android.os.AsyncTask;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.soldebex.fbutils.FbPageItem;

import java.util.ArrayList;

public class FetchPagesTask extends AsyncTask<String, String, FetchPagesResult> {
    private FetchPagesCallback callback;
    FetchPagesResult result;
    /**
     * Set to true before fetching; cleared each time a page response is handled.
     */
    boolean awaitingResponse = true;

    public FetchPagesTask(FetchPagesCallback callback) {
        this.callback = callback;
        result = new FetchPagesResult(this, FetchStatus.SUCCESS, new ArrayList<FbPageItem>());
    }

    @Override
    protected FetchPagesResult doInBackground(String... params) {
        return fetchAllPages(params);
    }

    @Override
    protected void onPostExecute(FetchPagesResult fetchAllPagesResult) {
        deliverResult(fetchAllPagesResult);
    }

    protected void deliverResult(FetchPagesResult fetchAllPagesResult) {
        callback.onPagesLoaded(fetchAllPagesResult);
    }

    protected FetchPagesResult fetchAllPages(String... strings) {

        awaitingResponse = true;
        String cursors[] = {""};
        boolean[] done = {false};

        do {
            // make request for a 'page'
            Bundle params = new Bundle();
            params.putString("after", cursors[0]);

            GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/accounts", params, HttpMethod.GET,
                    new PageListCallback (this, done,cursors));
            // executeAndWait blocks until the callback has run, so the loop condition sees its
            // updates.
            request.executeAndWait();
        } while (!done[0] && result.status == FetchStatus.SUCCESS && !isCancelled());

        return result;
    }
}
