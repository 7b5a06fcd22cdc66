package com.soldebex.seller;

import android.widget.Toast;

import com.android.volley.VolleyError;

class LogoUploadErrorListener implements com.android.volley.Response.ErrorListener {
	final EditShopActivity activity;

	LogoUploadErrorListener(EditShopActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		if (!activity.destroyed) {
			activity.hideProgress();
			timber.log.Timber.e(error, error.getMessage());
			Toast.makeText(activity.context, "Cannot connect to server", Toast.LENGTH_LONG).show();
		}
	}
}
