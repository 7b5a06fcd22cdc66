/*
 * Closes the snackbar it was constructed with whenever the view it is attached to is clicked.
 */
package com.soldebex.updates;

import android.support.design.widget.Snackbar;
import android.view.View;

class SnackbarDismissListener implements View.OnClickListener {
    final UpdatesActivity activity;
    final Snackbar snackbar;

    SnackbarDismissListener(UpdatesActivity activity, Snackbar snackbar) {
        this.activity = activity;
        this.snackbar = snackbar;
    }

    @Override
    public void onClick(View view) {
        snackbar.dismiss();
    }
}
