/*
 * Receives the banner bitmap from Picasso and shows it in a banner view that is inflated once and
 * kept on HomeFragment, so later loads reuse the same view.
 */
package com.soldebex.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.percent.PercentFrameLayout;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.soldebex.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

// Puts the loaded exhibition banner on top of the shop home; a tap offers the share-exhibition choice.
class ExhibitionBannerTarget implements Target {
    final HomeFragment fragment;

    ExhibitionBannerTarget(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Without a wrapper layout there is nothing to hold the banner, so the bitmap is dropped.
        if (fragment.wrapperLayout == null) return;
        if (fragment.bannerContainer == null) {
            // Inflated only on the first load, with attachToRoot false so the view can be inserted
            // at index 0 further down.
            fragment.bannerContainer = (PercentFrameLayout) LayoutInflater.from(fragment.context)
                    .inflate(R.layout.layout_exhibition_banner, fragment.wrapperLayout, false);
            fragment.bannerContainer.setOnClickListener(fragment.shareClickListener);
        }
        ((ImageView) fragment.bannerContainer.findViewById(R.id.iv_exhibition_banner)).setImageBitmap(bitmap);
        // Adding a view that already has a parent throws IllegalStateException, so the banner is
        // added only once and later loads only swap its bitmap.
        if (fragment.bannerContainer.getParent() == null) fragment.wrapperLayout.addView(fragment.bannerContainer, 0);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        // On failure the banner leaves the screen, but the view is kept for a later successful
        // load.
        if (fragment.wrapperLayout != null && fragment.bannerContainer != null)
            fragment.wrapperLayout.removeView(fragment.bannerContainer);
    }

    /**
     * No placeholder is shown while the bitmap loads.
     */
    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
