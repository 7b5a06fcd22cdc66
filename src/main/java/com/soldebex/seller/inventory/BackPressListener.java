/*
 * Makes a tapped view act like the system back key by calling the success screen's onBackPressed.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class BackPressListener implements View.OnClickListener{
    final AddProductSuccessActivity activity;

    BackPressListener(AddProductSuccessActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
