/*
 * Click handler that sends a tap on the copy product list screen to the activity's back handling,
 * as a system back press would.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class BackButtonListener implements View.OnClickListener {


    final CopyProductListActivity activity;

    BackButtonListener(CopyProductListActivity activity) {


        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();

    }
}
