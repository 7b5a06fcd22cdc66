/*
 * Opens PanUploadActivity with a plain startActivity, so no result comes back to the edit shop
 * screen.
 */
package com.soldebex.seller;

import android.content.Intent;
import android.view.View;

class PanUploadClickListener implements View.OnClickListener {
  final EditShopActivity activity;

  PanUploadClickListener(EditShopActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(activity.context, PanUploadActivity.class);
    activity.startActivity(intent);
  }
}
