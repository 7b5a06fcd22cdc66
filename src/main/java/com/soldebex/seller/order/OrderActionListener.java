/*
 * Callbacks the host activity implements for the order tabs: reload from a state and last-seen id,
 * act on a product in an order, or move an order between states.
 */
package com.soldebex.seller.order;

import android.view.View;

import com.soldebex.main.OrderState;
import com.soldebex.model.Order;
import com.soldebex.model.OrderProduct;
import com.soldebex.utils.SessionData;

public interface OrderActionListener {
    void onStateChanged(OrderState orderState, int lastSeen);

    void onItemAction(View clickedView, Order order, OrderProduct orderProduct);

    void onStatusAction(OrderState currOrderState, OrderState newOrderState, SessionData sessionData);
}
