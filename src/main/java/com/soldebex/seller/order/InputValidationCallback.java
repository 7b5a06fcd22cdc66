/*
 * Runs on each change to the dialog's text, so the confirm button tracks the current input.
 */
package com.soldebex.seller.order;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class InputValidationCallback implements MaterialDialog.InputCallback {
    final OrdersTabFragment fragment;

    InputValidationCallback(OrdersTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInput(MaterialDialog dialog, CharSequence input) {
        // Text made only of spaces counts as empty, so the button stays disabled.
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(input.toString().trim().length() > 0);
    }
}
