/*
 * Click handler that closes the keyboard and then submits the product form on the edit screen.
 */
package com.soldebex.seller.inventory;

import android.view.View;

import com.soldebex.utils.AppHelper;

class HintClickListener implements View.OnClickListener {
    final EditProductActivity activity;

    HintClickListener(EditProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppHelper.hideKeyboard(activity.activity);
        activity.submit();
    }
}
