/*
 * Click handler for a product row's state buttons. It holds one from/to state pair and its row, as
 * chosen in setupActionButtons.
 */
package com.soldebex.seller.order;

import android.view.View;

import com.soldebex.main.OrderState;
import com.soldebex.utils.SessionData;

class OrderStateClickListener implements View.OnClickListener {
    final OrderListAdapter adapter;
    final OrderState fromState;
    final OrderState toState;
    final SessionData order;

    OrderStateClickListener(OrderListAdapter adapter, OrderState fromState, OrderState toState, SessionData order) {
        this.adapter = adapter;
        this.fromState = fromState;
        this.toState = toState;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        // The click does nothing while no listener is set.
        if (adapter.listener != null) {
            adapter.listener.onStateChangeClick(v, fromState, toState, order);
        }
    }
}
