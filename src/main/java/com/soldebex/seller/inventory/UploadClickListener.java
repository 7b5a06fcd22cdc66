/*
 * Hides the soft keyboard, then starts product submission on the add-product screen, so the
 * keyboard is not left open during submission.
 */
package com.soldebex.seller.inventory;

import android.view.View;

import com.soldebex.utils.AppHelper;

class UploadClickListener implements View.OnClickListener {
    final AddProductActivity activity;

    UploadClickListener(AddProductActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        AppHelper.hideKeyboard(activity.activity);
        activity.submitProduct();
    }
}
