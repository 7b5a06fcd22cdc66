package com.soldebex.seller;

import java.util.HashMap;
import java.util.Map;

public class LogoUploadRequest extends com.android.volley.toolbox.StringRequest {
	final android.app.Activity activity;
	final String imageData;
	final String fileName;

	public LogoUploadRequest(android.app.Activity activity, int method, String url,
			com.android.volley.Response.Listener<String> listener,
			com.android.volley.Response.ErrorListener errorListener,
			String imageData, String fileName) {
		super(method, url, listener, errorListener);
		this.activity = activity;
		this.imageData = imageData;
		this.fileName = fileName;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<>();
		params.put("image", imageData);
		params.put("access_token", "YOUR_ACCESS_TOKEN");
		params.put("filename", fileName);
		return params;
	}
}
