package com.soldebex.seller.order;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import c.a.a_2;

class OrderFetchErrorListener implements Response.ErrorListener {

    final SingleOrderActivity activity;

    OrderFetchErrorListener(SingleOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if(activity.destroyed)
            return;
        a_2.b(volleyError, volleyError.getMessage());
        activity.hideProgress();
        activity.showNetworkError();
    }
}
