/*
 * Holds the views of one catalog row, looked up once by id, and forwards row clicks with the
 * holder's position to an OnItemClickListener. The one-argument constructor is for progress rows:
 * it looks up no views and sets no click listener, so binding code must not touch those fields.
 */
package com.soldebex.catalog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldebex.R;

public class CatalogViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected ImageView thumbnailImage1;
    protected ImageView thumbnailImage2;

    protected TextView titleText;
    protected TextView priceText;
    protected TextView quantityText;
    protected TextView productCountText;
    protected ImageView checkIcon;
    protected RelativeLayout selectedOverlay;
    /**
     * Null for progress holders, which is why onClick checks it.
     */
    OnItemClickListener clickListener;
    /**
     * Wrapper around the second thumbnail; the adapter resizes this container, not the image, to
     * show or collapse it.
     */
    protected LinearLayout thumbnailContainer;

    public CatalogViewHolder(View v, OnItemClickListener onItemClickListener) {
        super(v);
        clickListener = onItemClickListener;
        thumbnailImage1 = (ImageView) v.findViewById(R.id.card_thumbnail_image_1);
        thumbnailImage2 = (ImageView) v.findViewById(R.id.card_thumbnail_image_2);
        titleText = (TextView) v.findViewById(R.id.title);
        priceText = (TextView) v.findViewById(R.id.price);
        quantityText = (TextView) v.findViewById(R.id.quantity);
        productCountText = (TextView) v.findViewById(R.id.tv_products);
        checkIcon = (ImageView) v.findViewById(R.id.img_check);
        selectedOverlay = (RelativeLayout) v.findViewById(R.id.selected_overlay);
        thumbnailContainer = (LinearLayout) v.findViewById(R.id.card_thumbnail_image_2_ll);

        v.setOnClickListener(this);
    }

    public CatalogViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onClick(View v) {
        // The position passed on is used by the click handler as an index into the adapter's
        // catalog list.
        if (clickListener != null)
            clickListener.onItemClick(v, getPosition());
    }


}
