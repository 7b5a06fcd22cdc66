/*
 * Picasso target that shows a loaded bitmap in the holder's third product image, using center-crop
 * scaling so it fills the slot and is trimmed at the edges. A failed load and the prepare step
 * change nothing, so the slot keeps what it showed before.
 */
package com.soldebex.coupon;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

class ProductImage3Target implements com.squareup.picasso.Target {

    final CouponViewHolder holder;

    ProductImage3Target(CouponViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom source) {
        holder.productImage3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.productImage3.setImageBitmap(bitmap);
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {

    }

    @Override
    public void onPrepareLoad(Drawable drawable) {

    }

}
