/*
 * Holds one image row's views for ProductImageAdapter and keeps the view type it was created with,
 * so bindImage can check it.
 */
package com.soldebex.supply;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldebex.R;

public class ProductImageViewHolder extends RecyclerView.ViewHolder {
    protected int viewType;
    protected ImageView image;
    protected TextView coverText;

    public ProductImageViewHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
        // Only type 1 looks up the image and the cover label; for any other type both fields stay
        // null.
        if (viewType == 1) {
            this.image = (ImageView) itemView.findViewById(R.id.image);
            this.coverText = (TextView) itemView.findViewById(R.id.cover_text);
        } else {
            timber.log.Timber.w("Unknown view type in VH: %s", getClass().getName());
        }
    }
}
