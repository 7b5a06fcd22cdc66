package com.soldebex.onboarding;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.soldebex.utils.ImageResizer;
import com.squareup.picasso.bh;
import c.a.a_2;

class LogoLoadCallback implements bh {

    final CreateShopActivity activity;

    LogoLoadCallback(CreateShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Bitmap bitmap, com.squareup.picasso.ap from) {
        ImageResizer resizer = new ImageResizer(activity.context);
        String path = resizer.saveThumbnail(bitmap, "storeLogo", 100);
        activity.logoPath = path;
        activity.logoSelected = true;
        a_2.a("logoimagepath %s", path);
        activity.shopLogoView.setImageBitmap(bitmap);
        activity.shopLogoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    @Override
    public void a(Drawable errorDrawable) {

    }

    @Override
    public void b(Drawable placeHolderDrawable) {
        activity.shopLogoView.setImageDrawable(placeHolderDrawable);
    }
}
