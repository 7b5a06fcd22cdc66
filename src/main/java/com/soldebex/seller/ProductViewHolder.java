/*
 * Holds the views of one product grid tile, found once by id in the constructor so each bind can
 * reuse them: the image, the wrapper that takes clicks, and the tint and tick mark shown when the
 * product is selected.
 */
package com.soldebex.seller;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soldebex.R;

public class ProductViewHolder extends RecyclerView.ViewHolder {
    ImageView tint;
    RelativeLayout shareImageWrapper;
    ImageView productImage;
    ImageView tickMark;

    public ProductViewHolder(View itemView) {
        super(itemView);
        tint = (ImageView)itemView.findViewById(R.id.tint);
        shareImageWrapper = (RelativeLayout)itemView.findViewById(R.id.share_image_wrapper);
        productImage = (ImageView)itemView.findViewById(R.id.multi_share_product_image);
        tickMark = (ImageView)itemView.findViewById(R.id.tick_mark);
    }
}
