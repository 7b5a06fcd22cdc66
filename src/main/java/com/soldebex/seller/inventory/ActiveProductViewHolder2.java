/*
 * Holds the views for one list row and binds a different set of child views depending on the view
 * type. Type 2 rows carry two thumbnails and the title, price, quantity and product-count text.
 * Type 3 rows carry the edit, Facebook, WhatsApp, common-share and copy action layouts. Any other
 * type only logs an error. A tap on the whole row is forwarded to the listener together with the
 * row's position.
 */
package com.soldebex.seller.inventory;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldebex.R;

public class ActiveProductViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {

    ActiveProductClickListener listener;

    protected ImageView thumbnailImage1;
    protected ImageView thumbnailImage2;
    protected TextView titleText;
    protected TextView priceText;
    protected TextView quantityText;
    protected TextView productsText;

    protected LinearLayout editLayout;
    protected LinearLayout shareWallLayout;
    protected LinearLayout sharePageLayout;
    protected LinearLayout shareWaLayout;
    protected LinearLayout shareCommonLayout;

    protected LinearLayout thumbnailImage2Layout;

    protected LinearLayout shareCopyLayout;

    protected int viewType;

    /**
     * Fields that the given view type does not use stay null, so binding code must check viewType
     * before touching them.
     */
    public ActiveProductViewHolder2(View v, int viewType, ActiveProductClickListener listener) {
        super(v);

        this.listener = listener;
        this.viewType = viewType;

        if (viewType == 2) {
            thumbnailImage1 = (ImageView) v.findViewById(R.id.card_thumbnail_image_1);
            thumbnailImage2 = (ImageView) v.findViewById(R.id.card_thumbnail_image_2);
            titleText = (TextView) v.findViewById(R.id.title);
            priceText = (TextView) v.findViewById(R.id.price);
            quantityText = (TextView) v.findViewById(R.id.quantity);
            productsText = (TextView) v.findViewById(R.id.tv_products);

            thumbnailImage2Layout = (LinearLayout) v.findViewById(R.id.card_thumbnail_image_2_ll);
        } else if (viewType == 3) {
            editLayout = (LinearLayout) v.findViewById(R.id.action_edit);
            shareWallLayout = (LinearLayout) v.findViewById(R.id.share_fb_wall);
            sharePageLayout = (LinearLayout) v.findViewById(R.id.share_fb_page);
            shareWaLayout = (LinearLayout) v.findViewById(R.id.share_wa);
            shareCommonLayout = (LinearLayout) v.findViewById(R.id.share_common);
            shareCopyLayout = (LinearLayout) v.findViewById(R.id.share_copy);
        } else {
            // An unknown type still gets a holder and a click listener; it just has no child views
            // bound.
            Log.e("LOCAL_WIZARD", "Unknown view type in ActiveProductsViewHolder: in " + this.getClass().getName());
        }

        // Only the root view is registered here; the action layouts found above get no listener
        // from this class.
        v.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A null listener makes taps do nothing; getPosition reports the holder's current position
        // in the adapter.
        if (listener != null)
            listener.onItemClicked(v, getPosition());
    }
}
