/*
 * Click handler that records an analytics event and opens the add-catalogue screen, carrying the
 * last-activity value forward. It then flushes the queued event and finishes the success screen,
 * so back does not return to it.
 */
package com.soldebex.seller.inventory;

import android.content.Intent;
import android.view.View;

class AddCatalogueClickListener implements View.OnClickListener {

    final AddCatalogSuccessActivity activity;

    AddCatalogueClickListener(AddCatalogSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mixpanel.track("Add Catalogue Clicked");
        Intent intent = new Intent(activity.context, AddCatalogueActivity.class);
        intent.putExtra("LAST_ACTIVITY", activity.lastActivity);
        activity.startActivity(intent);
        activity.mixpanel.flush();
        activity.finish();
    }
}
