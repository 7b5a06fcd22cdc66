/*
 * Handles the upload dialog's add-catalogue buttons. It logs an analytics event, opens the
 * add-catalogue screen with that screen's own class name as LAST_ACTIVITY, flushes queued events
 * and closes the dialog.
 */
package com.soldebex.seller.inventory;

import android.content.Intent;
import android.view.View;

class CatalogueClickListener implements View.OnClickListener {

    final InventoryUploadDialog dialog;

    CatalogueClickListener(InventoryUploadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.mixpanelAPI.track("Add Catalogue Clicked");
        Intent intent = new Intent(dialog.getActivity(), AddCatalogueActivity.class);
        intent.putExtra("LAST_ACTIVITY", AddCatalogueActivity.class.getSimpleName());
        dialog.startActivity(intent);
        dialog.mixpanelAPI.flush();
        // Allowing state loss avoids an exception if the tap arrives after the host has saved its
        // state.
        dialog.dismissAllowingStateLoss();
    }
}
