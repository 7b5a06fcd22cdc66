/*
 * Background task that pages through the current user's /me/accounts Graph endpoint until
 * PagesResponseListener marks it finished, collecting the pages into pages. It then reports the
 * list, or a failure, to the callback on the main thread.
 */
package com.soldebex.main;

import android.os.AsyncTask;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.soldebex.fbutils.FbPageItem;

import java.util.ArrayList;

class FetchPagesTask2 extends AsyncTask<Void, Void, ArrayList<FbPageItem>> {

    private PagesCallback callback;
    /**
     * finished, success and pages are written by PagesResponseListener during each request.
     */
    boolean finished = false;
    boolean success = true;
    ArrayList<FbPageItem> pages = new ArrayList<>();

    public FetchPagesTask2(PagesCallback callback) {
        this.callback = callback;
    }

    @Override
    protected ArrayList<FbPageItem> doInBackground(Void... params) {
        // This one-slot array lets the listener hand the next after cursor back to this loop, and
        // the first request sends an empty cursor.
        String[] cursors = new String[]{""};
        do {
            final Bundle args = new Bundle();
            args.putString("after", cursors[0]);

            final GraphRequest request = new GraphRequest(
                    AccessToken.getCurrentAccessToken(),
                    "/me/accounts",
                    args,
                    HttpMethod.GET,
                    new PagesResponseListener(this, cursors)
            );
            // executeAndWait blocks, and the loop relies on the callback having updated finished
            // and cursors[0] by the time it returns.
            request.executeAndWait();
        } while (!finished);
        // A failure discards the pages already collected, while a successful run with no pages
        // still returns an empty list.
        return success ? pages : null;
    }

    @Override
    protected void onPostExecute(ArrayList<FbPageItem> pages) {
        if (pages == null) {
            callback.onNoPages();
        } else {
            callback.onPagesLoaded(pages);
        }
    }
}
