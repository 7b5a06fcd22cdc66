package com.soldebex.seller.inventory;

import com.android.volley.Response;
import com.soldebex.utils.ImageViewManager;

import org.json.JSONException;
import org.json.JSONObject;

class ImageUploadSuccessListener implements Response.Listener {
    final EditProductActivity activity;
    final ImageViewManager manager;

    ImageUploadSuccessListener(EditProductActivity activity, ImageViewManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public void onResponse(Object response) {
        handleUploadResponse((String) response);
    }

    public void handleUploadResponse(String response) {
        if (!activity.destroyed) {
            try {
                JSONObject jo = new JSONObject(response);
                if (jo.has("success")) {
                    this.manager.localPath = jo.getString("success");
                    this.manager.isLocal = true;
                    activity.uploadState = UploadState.IMAGE_UPLOADING;
                    activity.processUploadState();

                } else {
                    activity.showUploadError();
                }

            } catch (JSONException e) {
                activity.showUploadError();
            }

        }
    }
}
