/*
 * Opens a new add-product screen from the success screen, passing the previous-screen marker and a
 * copy-product flag set to true, then closes the success screen.
 */
package com.soldebex.seller.inventory;

import android.content.Intent;
import android.view.View;

class AddAnotherProductListener implements View.OnClickListener {
    final AddProductSuccessActivity activity;

    AddAnotherProductListener(AddProductSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.mixpanel.track("Add Another Product Clicked");
        Intent intent = new Intent(activity.context, AddProductActivity.class);
        intent.putExtra("LAST_ACTIVITY", activity.lastActivity);
        intent.putExtra("SELLER_ENABLE_COPY_PRODUCT", true);
        activity.startActivity(intent);
        // Flushed after the click is tracked, so the queued event is pushed out before this
        // activity finishes.
        activity.mixpanel.flush();
        activity.finish();
    }
}
