package com.soldebex.coupon;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

class ProductImage1Target implements com.squareup.picasso.bh {

    final CouponViewHolder holder;

    ProductImage1Target(CouponViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void a(Bitmap bitmap, com.squareup.picasso.ap source) {
        holder.productImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.productImage1.setImageBitmap(bitmap);
    }

    @Override
    public void a(Drawable drawable) {

    }

    @Override
    public void b(Drawable drawable) {

    }

}
