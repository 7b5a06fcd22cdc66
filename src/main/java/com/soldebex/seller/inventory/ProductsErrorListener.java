/*
 * Handles a failed product fetch by stopping both progress indicators and showing the network
 * error toast.
 */
package com.soldebex.seller.inventory;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ProductsErrorListener implements Response.ErrorListener {

	final ActiveProductsFragment fragment;

	ProductsErrorListener(ActiveProductsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Checked first because the toast and the views need an attached fragment.
		if (fragment.isAdded()) {
			// hide loading wheel
			fragment.loadingWheel.stopSpinning();

			// hide footer loading text
			fragment.adapter.hideProgress();

			fragment.showNetworkError();
		}
	}
}
