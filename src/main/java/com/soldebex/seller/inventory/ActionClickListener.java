/*
 * Click handler on the catalogue success screen that starts sharing, but only once a catalogue has
 * been loaded into the activity; before that, taps do nothing.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final AddCatalogSuccessActivity activity;

    ActionClickListener(AddCatalogSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.catalogue != null) {
            activity.shareCatalogue();
        }
    }
}
