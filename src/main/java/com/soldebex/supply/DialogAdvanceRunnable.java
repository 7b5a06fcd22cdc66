/*
 * Runnable that asks the held AddSupplyProductDialogFragment to fetch its products when run.
 */
package com.soldebex.supply;

class DialogAdvanceRunnable implements Runnable {
    final AddSupplyProductDialogFragment dialog;

    DialogAdvanceRunnable(AddSupplyProductDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.fetchProducts();
    }
}
