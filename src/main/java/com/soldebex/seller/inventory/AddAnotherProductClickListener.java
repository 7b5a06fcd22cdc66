/*
 * Click handler that records an analytics event, then opens the add-product screen with copying
 * enabled and the caller's last-activity value. It then flushes the queued event and closes the
 * success screen.
 */
package com.soldebex.seller.inventory;

import android.content.Intent;
import android.view.View;

class AddAnotherProductClickListener implements View.OnClickListener {

    final AddCatalogSuccessActivity activity;

    AddAnotherProductClickListener(AddCatalogSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mixpanel.track("Add Another Product Clicked");
        Intent intent = new Intent(activity.context, AddProductActivity.class);
        intent.putExtra("LAST_ACTIVITY", activity.lastActivity);
        intent.putExtra("SELLER_ENABLE_COPY_PRODUCT", true);
        activity.startActivity(intent);
        activity.mixpanel.flush();
        // Finishing removes the success screen, so back from the new screen does not return here.
        activity.finish();
    }
}
