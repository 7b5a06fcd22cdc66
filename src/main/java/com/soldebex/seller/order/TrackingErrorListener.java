/*
 * Volley error callback for a tracking update. Unless the activity is destroyed, it logs the
 * error, hides loading and shows a connection error. Unlike the orders error callback, it leaves
 * requestInFlight untouched.
 */
package com.soldebex.seller.order;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TrackingErrorListener implements Response.ErrorListener {
	
	final OrderListActivity activity;
	
	TrackingErrorListener(OrderListActivity activity) { this.activity = activity; }

	@Override
    public void onErrorResponse(VolleyError error) {
		if(activity.destroyed) {
			return;
		}
			
		timber.log.Timber.e(error, error.getMessage());
        activity.hideLoading();
        activity.showConnectionError();
    }
}
