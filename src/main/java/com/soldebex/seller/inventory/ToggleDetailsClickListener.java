package com.soldebex.seller.inventory;

import android.view.View;

class ToggleDetailsClickListener implements View.OnClickListener {
    final EditProductActivity _;

    ToggleDetailsClickListener(EditProductActivity _) {
        this._ = _;
    }

    @Override
    public void onClick(View v) {
        if (_.toggleLayout.getVisibility() == View.VISIBLE) {
            _.collapseOptionalDetails();
        } else {
            _.expandOptionalDetails(true);
        }
    }
}
