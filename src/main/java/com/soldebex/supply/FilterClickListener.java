/*
 * Click handler that logs the category click, then creates a fully expanded filter bottom sheet,
 * stores it on the activity and shows it.
 */
package com.soldebex.supply;

import android.view.View;

import com.soldebex.R;

class FilterClickListener implements View.OnClickListener {
    final SupplyCatalogsActivity activity;

    FilterClickListener(SupplyCatalogsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.logCategoryClick();
        activity.sheetController = ModalBottomSheet.newInstance(R.layout.layout_filter_bottom_sheet, true);
        // Set before show, because setupDialog calls bindView only when a listener exists.
        activity.sheetController.setListener(activity);
        ModalBottomSheet.show(activity.sheetController, activity);
    }
}
