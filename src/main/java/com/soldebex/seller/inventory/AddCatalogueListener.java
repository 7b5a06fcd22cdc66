/*
 * Tracks the click and opens the catalogue screen with the same previous-screen marker. It then
 * flushes analytics and closes the success screen.
 */
package com.soldebex.seller.inventory;

import android.content.Intent;
import android.view.View;

class AddCatalogueListener implements View.OnClickListener{
    final AddProductSuccessActivity activity;

    AddCatalogueListener(AddProductSuccessActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.mixpanel.track("Add Catalogue Clicked");
        Intent intent = new Intent(activity.context, AddCatalogueActivity.class);
        intent.putExtra("LAST_ACTIVITY", activity.lastActivity);
        activity.startActivity(intent);
        activity.mixpanel.flush();
        // Finishing removes the success screen from the back stack, so going back from the
        // catalogue screen does not return here.
        activity.finish();
    }
}
