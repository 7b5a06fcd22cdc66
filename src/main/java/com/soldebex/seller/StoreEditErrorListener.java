package com.soldebex.seller;

import com.android.volley.VolleyError;

class StoreEditErrorListener implements com.android.volley.Response.ErrorListener {
	final EditShopActivity activity;

	StoreEditErrorListener(EditShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (!activity.destroyed) {
			activity.hideProgress();
			timber.log.Timber.e(error, error.getMessage());
			activity.showNetworkError();
		}
	}
}
