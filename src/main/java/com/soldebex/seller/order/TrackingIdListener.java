/*
 * Callbacks the tracking dialog's host activity implements; the dialog calls one of them, chosen
 * by whether it was given a list item or a product.
 */
package com.soldebex.seller.order;

import com.soldebex.main.OrderState;
import com.soldebex.model.OrderProduct;
import com.soldebex.utils.SessionData;

public interface TrackingIdListener {

    void onOrderListItemTrackingEntered(OrderState currentOrderState, OrderState newOrderState, SessionData orderListItem);

    void onOrderProductTrackingEntered(OrderState currentOrderState, OrderState newOrderState, OrderProduct orderProduct);
}
