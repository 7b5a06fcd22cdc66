/*
 * Volley error callback that hides the loading indicator and logs the error with its message; it
 * shows the user no error.
 */
package com.soldebex.seller.order;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class OrderListErrorListener implements Response.ErrorListener {
	
	final OrderListActivity activity;
	
	OrderListErrorListener(OrderListActivity activity) { this.activity = activity; }

	@Override
    public void onErrorResponse(VolleyError error) {
        activity.hideLoading();
		timber.log.Timber.e(error, error.getMessage());
    }
}
