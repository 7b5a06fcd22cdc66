/*
 * Holds one product row's child views, each looked up once by id, and reports taps on the whole
 * row to a RowClickListener along with the row's current position.
 */
package com.soldebex.seller.inventory;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldebex.R;

public class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


    /**
     * These views are protected and so visible within the package, which lets
     * ProductInventoryAdapter fill them directly.
     */
    protected TextView priceText, quantityText,
            likesCountText, orderCountText, viewsCountText, sizesText, titleText;
    protected View tapWrapper;
    protected RelativeLayout sizesWrapper;
    protected ImageView thumbnail;
    RowClickListener clickListener;

    public ProductViewHolder(View itemView, RowClickListener clickListener) {
        super(itemView);
        this.clickListener = clickListener;
        tapWrapper = itemView.findViewById(R.id.tap_wrapper);
        thumbnail = (ImageView) itemView.findViewById(R.id.card_thumbnail_image);
        titleText = (TextView) itemView.findViewById(R.id.title);
        priceText = (TextView) itemView.findViewById(R.id.price);
        quantityText = (TextView) itemView.findViewById(R.id.quantity);
        sizesText = (TextView) itemView.findViewById(R.id.sizes);
        sizesWrapper = (RelativeLayout) itemView.findViewById(R.id.sizes_wrapper);
        likesCountText = (TextView) itemView.findViewById(R.id.likes_count);
        orderCountText = (TextView) itemView.findViewById(R.id.order_count);
        viewsCountText = (TextView) itemView.findViewById(R.id.views_count);
        // The holder itself listens for clicks on the row; with a null listener, taps do nothing.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null)
            clickListener.onItemClick(v, getPosition());
    }
}
