package com.soldebex.coupon;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

class ProductImage3Target implements com.squareup.picasso.bh {

    final CouponViewHolder holder;

    ProductImage3Target(CouponViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void a(Bitmap bitmap, com.squareup.picasso.ap source) {
        holder.productImage3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.productImage3.setImageBitmap(bitmap);
    }

    @Override
    public void a(Drawable drawable) {

    }

    @Override
    public void b(Drawable drawable) {

    }

}
