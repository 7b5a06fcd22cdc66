/*
 * Handles a failed catalog request by logging it, showing the fragment's network error and
 * clearing both loading indicators.
 */
package com.soldebex.seller.inventory;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import logging.core.AppLogger;

class CatalogsErrorListener implements Response.ErrorListener {
	final ActiveCatalogsFragment fragment;

	CatalogsErrorListener(ActiveCatalogsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

		// A fragment no longer attached to its activity is left untouched.
		if (!fragment.isAdded())
			return;

		AppLogger.error(error, error.getMessage());
		fragment.showNetworkError();
		fragment.progressWheel.stopSpinning();
		// Clearing the spinner and the progress row lets CatalogScrollListener request again.
		fragment.adapter.hideProgress();
	}
}
