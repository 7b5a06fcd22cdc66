package com.soldebex.seller;

import com.android.volley.VolleyError;

class ShopErrorListener implements com.android.volley.Response.ErrorListener {
	final EditShopActivity activity;

	ShopErrorListener(EditShopActivity activity) {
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
