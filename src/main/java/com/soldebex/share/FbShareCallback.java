/*
 * OkHttp callback for a share request: on a successful response it reads the "id" field of the
 * JSON body and posts DeferredPageSelect with it to the UI thread, while a failed call, error
 * status, missing body or unparseable JSON shows an internet error and finishes the activity. The
 * progress indicator is dismissed on every path, after the other handling.
 */
package com.soldebex.share;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import logging.core.AppLogger;
import com.soldebex.fbutils.FbShareBuilder;

class FbShareCallback implements Callback {
    final FbShareActivity activity;
    final FbShareBuilder listener;

    FbShareCallback(FbShareActivity activity, FbShareBuilder listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A cancelled call is not reported or finished; only the progress dismissal below runs.
        if (!call.isCanceled()) {
            AppLogger.error(e, e.getMessage());
            activity.showInternetError();
            activity.finish();
        }
        activity.dismissProgress();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (!response.isSuccessful() || response.body() == null) {
            activity.showInternetError();
            activity.finish();
        } else {
            try {
                JSONObject jsonResp = new JSONObject(response.body().string());
                AppLogger.debug("jsonResp %s", jsonResp);
                final String fbId = jsonResp.getString("id");
                activity.runOnUiThread(new DeferredPageSelect(this, fbId));
            } catch (JSONException e) {
                AppLogger.error(e, e.getMessage());
                activity.showInternetError();
                activity.finish();
            }
        }
        activity.dismissProgress();
    }
}
