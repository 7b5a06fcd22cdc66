/*
 * Routes a view click into the activity's own back handling, so the on-screen button behaves like
 * the system back key.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final AddCatalogSuccessActivity activity;

    BackClickListener(AddCatalogSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
