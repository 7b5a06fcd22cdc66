/*
 * Image upload sent as a form-encoded string request, carrying the image data and file name given
 * at construction plus an access token field.
 */
package com.soldebex.seller;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import java.util.HashMap;
import java.util.Map;

class UploadImageRequest extends com.android.volley.toolbox.StringRequest {
    final PanUploadActivity activity;
    final String imageData;
    final String fileName;

    UploadImageRequest(PanUploadActivity activity, int method, String url, Listener listener, ErrorListener errorListener, String imageData, String fileName) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.imageData = imageData;
        this.fileName = fileName;
    }

    /**
     * Volley calls getParams to build the request body, so these fields are sent only with methods
     * that carry a body, such as POST.
     */
    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("image", imageData);
        params.put("access_token", "YOUR_ACCESS_TOKEN");
        params.put("filename", fileName);
        return params;
    }
}
