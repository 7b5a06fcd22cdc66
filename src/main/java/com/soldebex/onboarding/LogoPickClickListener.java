/*
 * Opens the album picker limited to one image so the seller can choose a shop logo, then hides the
 * logo overlay.
 */
package com.soldebex.onboarding;

import android.content.Intent;
import android.view.View;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.soldebex.R;

class LogoPickClickListener implements View.OnClickListener {

    final CreateShopActivity activity;

    LogoPickClickListener(CreateShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // In half-browser mode the click does nothing.
        if (activity.browserMode != BrowserMode.HALF_BROWSER) {
            Intent intent = new Intent(activity.context, AlbumSelectActivity.class);
            //set limit on number of images that can be selected

            intent.putExtra("limit", 1);
            // Request code 2000 identifies this pick when the activity receives the result.
            activity.startActivityForResult(intent, 2000);
            activity.findViewById(R.id.logoOverlay).setVisibility(View.GONE);
        }
    }
}
