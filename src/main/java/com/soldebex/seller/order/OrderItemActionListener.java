/*
 * Click handler for an expanded product row's view button; it passes that row's order and product
 * item to onItemActionClick when a listener is set.
 */
package com.soldebex.seller.order;

import android.view.View;

import com.soldebex.utils.SessionData;

class OrderItemActionListener implements View.OnClickListener {
    final OrderListAdapter adapter;
    final SessionData order;

    OrderItemActionListener(OrderListAdapter adapter, SessionData order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemActionClick(v, order.order, order.orderItem);
        }
    }
}
