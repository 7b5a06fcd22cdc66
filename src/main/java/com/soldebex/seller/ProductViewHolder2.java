/*
 * Holds the views of one product card, looked up once when the holder is created. Taps on the
 * whole card are forwarded to an ItemClickListener along with the row's position.
 */
package com.soldebex.seller;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldebex.R;

public class ProductViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected ImageView thumbnail;
    protected ImageView tagImage;
    protected TextView title;
    protected TextView price;
    protected TextView offerPriceTag;
    protected TextView offerPrice;
    protected TextView marginTag;
    protected TextView margin;
    protected TextView likesCount;
    protected TextView orderCount;
    protected TextView viewsCount;
    /**
     * May be null, in which case taps are ignored.
     */
    ItemClickListener clickListener;

    public ProductViewHolder2(View view, ItemClickListener clickListener) {
        super(view);
        this.clickListener = clickListener;
        thumbnail = (ImageView) view.findViewById(R.id.card_thumbnail_image);
        tagImage = (ImageView) view.findViewById(R.id.card_thumbnail_resll_tag);
        title = (TextView) view.findViewById(R.id.title);
        price = (TextView) view.findViewById(R.id.price);
        offerPriceTag = (TextView) view.findViewById(R.id.offer_price_tag);
        offerPrice = (TextView) view.findViewById(R.id.offer_price);
        marginTag = (TextView) view.findViewById(R.id.margin_tag);
        margin = (TextView) view.findViewById(R.id.margin);
        likesCount = (TextView) view.findViewById(R.id.likes_count);
        orderCount = (TextView) view.findViewById(R.id.order_count);
        viewsCount = (TextView) view.findViewById(R.id.views_count);
        // The holder itself is the card's click listener, so one listener object serves the row
        // for its whole lifetime.
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            // getPosition() is read when the tap happens, so a reused holder reports the row it is
            // currently showing rather than the one it was created for.
            clickListener.onItemClick(view, getPosition());
        }
    }
}
