/*
 * Dismisses the logo overlay when it is tapped while visible; a tap on an overlay that is not
 * visible changes nothing.
 */
package com.soldebex.seller;

import android.view.View;

import com.soldebex.R;

class LogoOverlayClickListener implements View.OnClickListener {
  final EditShopActivity activity;

  LogoOverlayClickListener(EditShopActivity activity) {
    this.activity = activity;
  }
  @Override
  public void onClick(View view) {
    if (activity.findViewById(R.id.logoOverlay).getVisibility() == View.VISIBLE) {
      (activity.findViewById(R.id.logoOverlay)).setVisibility(View.GONE);
    }
  }
}
