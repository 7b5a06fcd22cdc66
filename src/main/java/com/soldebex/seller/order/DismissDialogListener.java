package com.soldebex.seller.order;

import android.content.DialogInterface;

/**
 * Dismiss the cancel confirm alert and abort the cancellation.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {

    final ItemActionHandler parent;

    DismissDialogListener(ItemActionHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes the alert and leaves the item's status unchanged.
        dialog.cancel();
    }
}
