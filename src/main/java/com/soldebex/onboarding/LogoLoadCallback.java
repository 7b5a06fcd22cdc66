/*
 * Picasso target for the shop logo: it shows the placeholder while loading, then saves a thumbnail
 * of the loaded bitmap, records its path on the activity, marks a logo as selected and shows the
 * bitmap centred inside the logo view. A failed load does nothing here, so the placeholder stays.
 */
package com.soldebex.onboarding;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.soldebex.utils.ImageResizer;
import com.squareup.picasso.Target;
import timber.log.Timber;

class LogoLoadCallback implements Target {

    final CreateShopActivity activity;

    LogoLoadCallback(CreateShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom from) {
        ImageResizer resizer = new ImageResizer(activity.context);
        String path = resizer.saveThumbnail(bitmap, "storeLogo", 100);
        // The saved thumbnail's path, not the source URL, is what the activity keeps as logoPath.
        activity.logoPath = path;
        activity.logoSelected = true;
        Timber.d("logoimagepath %s", path);
        activity.shopLogoView.setImageBitmap(bitmap);
        activity.shopLogoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {

    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        activity.shopLogoView.setImageDrawable(placeHolderDrawable);
    }
}
