/*
 * Parses the text reply from a single image upload. A reply with a success field stores that value
 * as the image's path, marks the image as local and advances the upload. Any other reply, or text
 * that is not valid JSON, shows the upload error.
 */
package com.soldebex.seller.inventory;

import com.android.volley.Response;
import com.soldebex.utils.ImageViewManager;

import org.json.JSONException;
import org.json.JSONObject;

class ImageUploadResponseListener implements Response.Listener {
    final AddProductActivity activity;
    final ImageViewManager manager;

    ImageUploadResponseListener(AddProductActivity activity, ImageViewManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public void onResponse(Object o) {
        parseUploadResponse((String) o);
    }

    public void parseUploadResponse(String response) {
        if (!activity.destroyed) {
            JSONObject jsonResponse;
            try {
                jsonResponse = new JSONObject(response);
                // Only the key's presence is checked; a JSON null value makes getString throw,
                // which shows the upload error.
                if (jsonResponse.has("success")) {
                    manager.localPath = jsonResponse.getString("success");
                    manager.isLocal = true;
                    // The state is set to IMAGE_UPLOADING before advanceUpload, so the sequence
                    // resumes in the image phase after each image.
                    activity.uploadState = ProductUploadState.IMAGE_UPLOADING;
                    activity.advanceUpload();
                }
                else {
                    activity.showUploadError();
                }
            }
            catch (JSONException e) {
                activity.showUploadError();
            }
        }
    }
}
