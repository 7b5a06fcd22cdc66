/*
 * Removes the selected logo: clears logoPath, sets logoChanged, hides the overlay and the logo
 * preview, and shows the photo-chooser layout instead.
 */
package com.soldebex.seller;

import android.view.View;

import com.soldebex.R;

class LogoRemoveClickListener implements View.OnClickListener {
  final EditShopActivity activity;

  LogoRemoveClickListener(EditShopActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // remove previous image
    activity.logoPath = null;
    // Set even though the path is now null, so the removal itself counts as a logo change.
    activity.logoChanged = true;
    (activity.findViewById(R.id.logoOverlay)).setVisibility(View.GONE);
    activity.logoLayout.setVisibility(View.GONE);
    activity.choosePhotoLayout.setVisibility(View.VISIBLE);
  }
}
