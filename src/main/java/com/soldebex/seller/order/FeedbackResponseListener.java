package com.soldebex.seller.order;

import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Handles the reply to a feedback request.
 */
class FeedbackResponseListener implements Response.Listener {
	
	final OrderListActivity activity;
	
	FeedbackResponseListener(OrderListActivity activity) { this.activity = activity; }
	
	@Override
	public void onResponse(Object response) {
        handleFeedbackResponse((JSONObject) response);
	}
	
	/**
	 * Parses the JSON response for the feedback request. On success, it displays a toast
	 * thanking the user for the feedback. On failure, it shows a connection error.
	 */
	public void handleFeedbackResponse(JSONObject response) {
        activity.hideLoading();
		
		// Only the presence of a "success" key counts and its value is not read. Any other reply
		// is shown as a connection error.
		if(response.has("success")) {
			Toast.makeText(activity.context, "Thanks for the feedback!", Toast.LENGTH_LONG).show();
		}
		else {
            activity.showConnectionError();
		}
	}

}
