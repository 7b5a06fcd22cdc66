/*
 * Forwards a click to SingleOrderActivity.onBackPressed, so the view behaves the same as the
 * system back key.
 */
package com.soldebex.seller.order;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final SingleOrderActivity activity;

    BackClickListener(SingleOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
