package com.soldebex.seller.inventory;

import android.view.View;

import com.soldebex.utils.AppHelper;

class HintClickListener implements View.OnClickListener {
    final EditProductActivity _;

    HintClickListener(EditProductActivity _) {
        this._ = _;
    }

    @Override
    public void onClick(View v) {
        AppHelper.hideKeyboard(_.activity);
        _.submit();
    }
}
