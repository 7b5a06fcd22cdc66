/*
 * Carries one status transition and its item, fixed when ProductAdapter bound the row, to the
 * adapter's action listener along with the tapped view.
 */
package com.soldebex.seller.order;

import android.view.View;

import com.soldebex.main.OrderState;
import com.soldebex.model.OrderProduct;

/**
 * On action button tap, invokes callback if registered.
 */
class StatusActionClickListener implements View.OnClickListener {

    final ProductAdapter adapter;
    final OrderState oldState;
    final OrderState newState;
    final OrderProduct item;

    StatusActionClickListener(
            ProductAdapter adapter,
            OrderState oldState,
            OrderState newState,
            OrderProduct item
    ) {
        this.adapter = adapter;
        this.oldState = oldState;
        this.newState = newState;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time rather than bind time, so one set after binding still
        // receives taps; without one the tap is ignored.
        if (adapter.actionListener != null)
            adapter.actionListener.onStatusChanged(
                    v,
                    oldState,
                    newState,
                    item
            );
    }
}
