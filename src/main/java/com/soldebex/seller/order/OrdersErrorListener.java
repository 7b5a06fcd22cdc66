/*
 * Volley error callback for an order fetch. Unless the activity is already destroyed, it logs the
 * error, hides the loading indicator, shows a connection error and clears the in-flight flag so
 * that another fetch can start.
 */
package com.soldebex.seller.order;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class OrdersErrorListener implements Response.ErrorListener {
	
	final OrderListActivity activity;
	
	OrdersErrorListener(OrderListActivity activity) { this.activity = activity; }

	@Override
	public void onErrorResponse(VolleyError error) {
		if(activity.destroyed) {
			return;
		}
		
		timber.log.Timber.e(error, error.getMessage());
        activity.hideLoading();
        activity.showConnectionError();
		activity.requestInFlight = false;
	}
}
