/*
 * Builds a Volley string request whose parameters are the image string, an access_token entry and
 * the filename. Volley form-encodes these as the body for methods that carry one, such as POST,
 * and hands the response string to the given listener.
 */
package com.soldebex.seller.inventory;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

class MultipartRequest extends com.android.volley.toolbox.StringRequest {
    final String image;
    final String filename;
    final AddProductActivity activity;

    /**
     * The int is the Volley HTTP method, and the bitmap argument is already a String, which is
     * stored as the image parameter.
     */
    MultipartRequest(AddProductActivity activity, int i, String uploadImageUrl, Response.Listener listener, Response.ErrorListener errorListener, String bitmap, String filename) {
        super(i, uploadImageUrl, listener, errorListener);
        this.activity = activity;
        this.image = bitmap;
        this.filename = filename;
    }

    @Override
    protected Map<String, String> getParams() {
        // A new map is built on each call from the fields set in the constructor.
        Map<String, String> params = new HashMap<String, String>();
        params.put("image", image);
        params.put("access_token", "YOUR_ACCESS_TOKEN");
        params.put("filename", filename);
        return params;
    }
}
