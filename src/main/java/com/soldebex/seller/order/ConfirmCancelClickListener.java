/*
 * Positive-button handler of the cancel confirmation built by ItemActionHandler; it holds the
 * transition and item captured when the dialog was created and applies them on confirm.
 */
package com.soldebex.seller.order;

import android.content.DialogInterface;

import com.soldebex.main.OrderState;
import com.soldebex.model.OrderProduct;

/**
 * Dismiss the cancel confirm alert, and cancel the item.
 */
class ConfirmCancelClickListener implements DialogInterface.OnClickListener {

    final ItemActionHandler parent;
    final OrderState oldState;
    final OrderState newState;
    final OrderProduct item;

    ConfirmCancelClickListener(
            ItemActionHandler parent,
            OrderState oldState,
            OrderState newState,
            OrderProduct item
    ) {
        this.parent = parent;
        this.oldState = oldState;
        this.newState = newState;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The alert closes by itself after a button click, so only the status update through the
        // parent's activity is needed here.
        parent.activity.updateOrderStatus(oldState, newState, item);
    }
}
