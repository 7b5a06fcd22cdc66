/*
 * Applies a status change the server accepted to the order item. Unless the activity is destroyed,
 * it hides the progress, then either stores the new state's code and the current time on the item,
 * flags the activity as changed and resets the adapter's item states, or shows the network error
 * when the reply has no "success" key.
 */
package com.soldebex.seller.order;

import com.android.volley.Response;
import com.soldebex.main.OrderState;
import com.soldebex.model.OrderProduct;
import com.soldebex.utils.AppHelper;

import org.json.JSONObject;

class StatusChangeListener implements Response.Listener<JSONObject> {
    final SingleOrderActivity activity;
    final OrderProduct item;
    final OrderState newState;

    StatusChangeListener(SingleOrderActivity activity, OrderProduct item, OrderState newState) {
        this.activity = activity;
        this.item = item;
        this.newState = newState;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (activity.destroyed)
            return;
        activity.hideProgress();
        if (response.has("success")) {
            item.setDeliveryStatusId(AppHelper.orderStateCode(newState));
            item.deliveryActionTimestamp = AppHelper.currentDateTime();
            activity.statusChanged = true;
            activity.adapter.resetItemStates();
        } else {
            activity.showNetworkError();
        }
    }
}
