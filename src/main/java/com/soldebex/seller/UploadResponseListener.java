/*
 * Parses the image upload reply: the value under a success key is stored as encodedPanImage before
 * uploadPanDetails is called. Anything else, including text that is not JSON, shows the connection
 * error.
 */
package com.soldebex.seller;

import com.android.volley.Response.Listener;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

class UploadResponseListener implements Listener<String> {
    final PanUploadActivity activity;

    UploadResponseListener(PanUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String object) {
        handleUploadResponse(object);
    }

    public void handleUploadResponse(String response){
        // A destroyed activity gets nothing, so no dialog or view is touched after teardown.
        if(activity.destroyed) return;
        activity.dismissProgressDialog();
        try{
            JSONObject imageUploadResponse = new JSONObject(response);
            Timber.d("uploadImage response: %s", imageUploadResponse.toString(4));
            if(imageUploadResponse.has("success")){
                activity.encodedPanImage = imageUploadResponse.getString("success");
                activity.uploadPanDetails();
            } else {
                activity.showConnectionError();
            }
        }catch (JSONException je){
            activity.dismissProgressDialog();
            activity.showConnectionError();
        }
    }
}
