/*
 * Click handler on a header row's name and mobile line; it passes the order's address mobile to
 * onOrderIdClick when a listener is set.
 */
package com.soldebex.seller.order;

import android.view.View;

import com.soldebex.utils.SessionData;

class OrderIdClickListener implements View.OnClickListener {
    final OrderListAdapter adapter;
    final SessionData order;

    OrderIdClickListener(OrderListAdapter adapter, SessionData order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onOrderIdClick(v, order.order.address.mobile);
        }
    }
}
