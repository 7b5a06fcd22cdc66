/*
 * Click handler on the hand-holding screen that records a click event, then opens the
 * single-product screen with extras marking it as reached from hand-holding.
 */
package com.soldebex.onboarding;

import android.content.Intent;
import android.view.View;

import com.soldebex.seller.inventory.AddProductActivity;

class AddProductClickListener implements View.OnClickListener {

    final HandHoldingActivity activity;

    AddProductClickListener(HandHoldingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.tracker.track("Add 1 Product Clicked");
        final Intent intent = new Intent(activity.context, AddProductActivity.class);
        intent.putExtra("LAST_ACTIVITY", AddProductActivity.class.getSimpleName());
        intent.putExtra("FROM_HANDHOLDING", true);
        activity.startActivity(intent);
        // Flushes the queued click event after the new screen has been launched.
        activity.tracker.flush();
    }
}
