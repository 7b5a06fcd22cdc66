package com.soldebex.main;

import android.os.AsyncTask;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.soldebex.fbutils.FbPageItem;

import java.util.ArrayList;

class FetchPagesTask extends AsyncTask {
    ArrayList<FbPageItem> pages = new ArrayList<>();
    String status = "SUCCESS";
    boolean loading = true;

    final SetDefaultFbPageActivity activity;

    FetchPagesTask(SetDefaultFbPageActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(final Object[] hodeshParams) {
        return fetchAllPages(((String[]) hodeshParams));
    }

    @Override
    protected void onPostExecute(Object o) {
        onFetchFinished((String) o);
    }

    protected String fetchAllPages(final String... params) {
        loading = true;
        status = "SUCCESS";
        final String[] afterCursor = {""};

        final Boolean[] endReached = {false};

        do {
            Bundle parameters = new Bundle();
            parameters.putString("after", afterCursor[0]);
            GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/accounts", parameters, HttpMethod.GET, new FetchPagesCallback(this, endReached, afterCursor));
            request.executeAndWait();
        } while (!endReached[0] && status.equals("SUCCESS"));

        return status;
    }

    protected void onFetchFinished(final String pagesStatus) {
        if (pagesStatus.equals("SUCCESS")) {
            activity.pageManager.setPages(pages);
            activity.pendingAction = SetDefaultPageAction.PENDING_ACTION_SHOW_PAGE_SELECTION_DIALOG;
        } else {
            activity.pendingAction = SetDefaultPageAction.PENDING_ACTION_ERROR;
        }
        activity.runPendingAction();
    }
}
