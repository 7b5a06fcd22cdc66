/*
 * Handles the server reply to a tracking update for one order list item. On a "success" key it
 * stamps the item's delivery action time with the current time and asks the activity to apply the
 * state change; otherwise it shows a connection error.
 */
package com.soldebex.seller.order;

import com.android.volley.Response;

import org.json.JSONObject;

import com.soldebex.main.OrderState;
import com.soldebex.utils.AppHelper;
import com.soldebex.utils.SessionData;

class TrackingResponseListener implements Response.Listener {
	
	final OrderListActivity activity;
	final SessionData orderListItem;
    final OrderState currentState;
    final OrderState newState;
	
	TrackingResponseListener(OrderListActivity activity, SessionData orderListItem, OrderState currentState, OrderState newState) {
		this.activity = activity;
		this.orderListItem = orderListItem;
        this.currentState = currentState;
        this.newState = newState;
	}

    @Override
    public void onResponse(Object response) {
        handleTrackingResponse((JSONObject) response);
    }

    public void handleTrackingResponse(JSONObject response) {
		// When the activity is destroyed nothing below runs, including hideLoading.
		if(activity.destroyed) {
			return;
		}
		
		if(response.has("success")) {
			// The timestamp is set before dispatchStatusChange, which therefore receives the item
			// with the new time.
			orderListItem.orderItem.deliveryActionTimestamp = AppHelper.currentDateTime();

			activity.dispatchStatusChange(currentState, newState, orderListItem);
		}
		else {
            activity.showConnectionError();
		}
		
		activity.hideLoading();
	}
}
