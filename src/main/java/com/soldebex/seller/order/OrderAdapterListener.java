/*
 * Callbacks raised by OrderListAdapter and its click listeners to the host screen for state
 * changes, row actions, rating, feedback and paging.
 */
package com.soldebex.seller.order;

import android.view.View;

import com.soldebex.main.OrderState;
import com.soldebex.model.Order;
import com.soldebex.model.OrderProduct;
import com.soldebex.utils.SessionData;

public interface OrderAdapterListener {
    void onStateChangeClick(View v, OrderState fromState, OrderState toState, SessionData order);

    /**
     * orderItem is null when a header row is tapped.
     */
    void onItemActionClick(View v, Order orderInfo, OrderProduct orderItem);

    void onOrderIdClick(View v, String buyerPhone);

    void onRatingChanged(int rating);

    void onFeedbackClick(boolean positive);

    void onLoadMore();
}
