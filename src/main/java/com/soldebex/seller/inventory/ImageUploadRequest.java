/*
 * A Volley string request that sends an image as form fields: the image data, an access token and
 * the file name given at construction.
 */
package com.soldebex.seller.inventory;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class ImageUploadRequest extends StringRequest {
    final EditProductActivity activity;
    final String imageData;
    final String fileName;

    ImageUploadRequest(EditProductActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, String imageData, String fileName) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.imageData = imageData;
        this.fileName = fileName;
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley form-encodes this map into the body of POST and PUT requests.
        Map<String, String> params = new HashMap();
        params.put("image", this.imageData);
        params.put("access_token", "YOUR_ACCESS_TOKEN");
        params.put("filename", this.fileName);
        return params;
    }
}
