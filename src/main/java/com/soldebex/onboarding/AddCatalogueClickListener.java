/*
 * Click handler on the hand-holding screen that records a click event, then opens the
 * catalogue-adding screen with extras marking it as reached from hand-holding.
 */
package com.soldebex.onboarding;

import android.content.Intent;
import android.view.View;

import com.soldebex.seller.inventory.AddCatalogueActivity;

class AddCatalogueClickListener implements View.OnClickListener {

    final HandHoldingActivity activity;

    AddCatalogueClickListener(HandHoldingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.tracker.track("Add Catalogue Clicked");
        final Intent intent = new Intent(activity.context, AddCatalogueActivity.class);
        intent.putExtra("LAST_ACTIVITY", AddCatalogueActivity.class.getSimpleName());
        intent.putExtra("FROM_HANDHOLDING", true);
        activity.startActivity(intent);
        // Flushes the queued click event after the new screen has been launched.
        activity.tracker.flush();
    }
}
