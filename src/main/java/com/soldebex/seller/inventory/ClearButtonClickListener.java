package com.soldebex.seller.inventory;

import android.view.View;

import com.soldebex.utils.AppHelper;

class ClearButtonClickListener implements View.OnClickListener {
    final EditCatalogueActivity activity;

    ClearButtonClickListener(EditCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppHelper.hideKeyboard(activity.activity);
        activity.submit();
    }
}
