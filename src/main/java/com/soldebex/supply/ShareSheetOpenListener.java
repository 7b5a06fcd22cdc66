/*
 * Opens a new share bottom sheet for the activity's current product on each tap, storing the sheet
 * in activity.imageAdapter and its content in activity.productListener.
 */
package com.soldebex.supply;

import android.view.View;

import com.soldebex.R;

class ShareSheetOpenListener implements View.OnClickListener {
    final SupplyProductActivity activity;

    ShareSheetOpenListener(SupplyProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.imageAdapter = ModalBottomSheet.newInstance(R.layout.layout_share_bottom_sheet);
        // Passing true means a direct share also finishes the activity.
        activity.productListener = new ShareBottomSheetContent(
                activity, activity.product, activity.imageAdapter, activity.shareHelper, true);
        // The content is attached before the sheet is shown.
        activity.imageAdapter.setListener(activity.productListener);
        ModalBottomSheet.show(activity.imageAdapter, activity);
    }
}
