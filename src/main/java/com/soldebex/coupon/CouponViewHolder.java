/*
 * Holds the child views of one coupon list row and looks up only the views that belong to its view
 * type. Types 1 and 2 get the summary views: title, expiry, inventory count, three product image
 * slots and extra labels. Type 3 gets edit, delete and four share actions, and type 4 gets
 * activate and delete. A tap on the row is passed to the given OnItemClickListener with the row's
 * position, and three Picasso targets load bitmaps into the image slots.
 */
package com.soldebex.coupon;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldebex.R;

public class CouponViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    LinearLayout rootLayout;
    TextView titleView;
    TextView expiryDateView;
    TextView inventoryCountView;
    ImageView productImage1;
    ImageView productImage2;
    ImageView productImage3;
    TextView remainingView;
    LinearLayout secondaryImageRow;
    FrameLayout extraFrame;
    TextView tapActionView;

    // secondary buttons
    LinearLayout editAction;
    LinearLayout deleteAction;
    LinearLayout shareFbWallAction;
    LinearLayout shareFbPageAction;
    LinearLayout shareWhatsAppAction;
    LinearLayout shareCommonAction;
    LinearLayout activateAction;

    /**
     * Fixed at construction. Fields that belong to other view types are never assigned, so they
     * stay null for this holder.
     */
    protected int viewType;
    OnItemClickListener listener;

    /**
     * Each target is kept in a field so the holder holds a strong reference to it, because Picasso
     * keeps targets only weakly. Each target writes into its own image slot.
     */
    com.squareup.picasso.Target productImage1Target = new ProductImage1Target(this);
    com.squareup.picasso.Target productImage2Target = new ProductImage2Target(this);
    com.squareup.picasso.Target productImage3Target = new ProductImage3Target(this);

    public CouponViewHolder(View itemView, int viewType, OnItemClickListener listener) {
        super(itemView);
        this.listener = listener;

        this.viewType = viewType;

        // Types 1 and 2 look up the same view ids, so both need a layout that contains all of
        // them.
        if (viewType == 1
                || viewType == 2) {

            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root);

            titleView = (TextView) itemView.findViewById(R.id.title);
            expiryDateView = (TextView) itemView.findViewById(R.id.expiry_date);
            inventoryCountView = (TextView) itemView.findViewById(R.id.inventory_count);
            productImage1 = (ImageView) itemView.findViewById(R.id.product_image_1);
            productImage2 = (ImageView) itemView.findViewById(R.id.product_image_2);
            productImage3 = (ImageView) itemView.findViewById(R.id.product_image_3);
            remainingView = (TextView) itemView.findViewById(R.id.tv_remaining);
            secondaryImageRow = (LinearLayout) itemView.findViewById(R.id.ll_secondary_image_row);
            extraFrame = (FrameLayout) itemView.findViewById(R.id.fl_extra);
            tapActionView = (TextView) itemView.findViewById(R.id.tv_tap_action);

            itemView.setOnClickListener(this);

        } else if (viewType == 3) {

            editAction = (LinearLayout) itemView.findViewById(R.id.action_edit);
            deleteAction = (LinearLayout) itemView.findViewById(R.id.action_delete);
            shareFbWallAction = (LinearLayout) itemView.findViewById(R.id.share_fb_wall);
            shareFbPageAction = (LinearLayout) itemView.findViewById(R.id.share_fb_page);
            shareWhatsAppAction = (LinearLayout) itemView.findViewById(R.id.share_wa);
            shareCommonAction = (LinearLayout) itemView.findViewById(R.id.share_common);

            itemView.setOnClickListener(this);

        } else if (viewType == 4) {

            activateAction = (LinearLayout) itemView.findViewById(R.id.action_activate);
            deleteAction = (LinearLayout) itemView.findViewById(R.id.action_delete);

            itemView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // The position is read at click time through getPosition, not captured at bind time.
        // Clicks are dropped when no listener was supplied.
        if (listener != null) {
            listener.onItemClick(view, getPosition());
        }
    }
}
