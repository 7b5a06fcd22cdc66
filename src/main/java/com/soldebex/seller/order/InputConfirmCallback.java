/*
 * Handles the feedback dialog's confirm button by sending the trimmed text to the hosting
 * OrderListActivity.
 */
package com.soldebex.seller.order;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class InputConfirmCallback implements MaterialDialog.SingleButtonCallback {
    final OrdersTabFragment fragment;

    InputConfirmCallback(OrdersTabFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Assumes fragment.activity is an OrderListActivity; the cast fails for any other host.
     */
    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        ((OrderListActivity) fragment.activity).sendFeedback(dialog.getInputEditText().getText().toString().trim());
    }
}
