/*
 * Holds one row of the product list in one of two layouts chosen by viewType. Type 0 binds the
 * product card's text, image and wrapper views, and type 1 binds only the edit and activate
 * actions. The other layout's fields stay null, so binding code should read only the fields that
 * match viewType. A click anywhere on the row reaches listener with the row's position.
 */
package com.soldebex.seller.inventory;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldebex.R;

public class InventoryViewHolder2 extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    /**
     * May be null, in which case row clicks are ignored.
     */
    ItemClickListener3 listener;

    // the views of a product card
    protected TextView titleText, priceText ;
    protected ImageView thumbnailImage;
    protected TextView productTypeText;
    protected TextView quantityText;
    protected TextView sizesText;
    protected TextView likesCountText;
    protected TextView orderCountText;
    protected TextView viewsCountText;
    protected RelativeLayout sizesWrapper;
    protected LinearLayout tapWrapper;
    protected LinearLayout activateAction;
    protected LinearLayout editAction;
    protected TextView supplyProductText;

    /**
     * Records which of the two field sets the constructor bound.
     */
    protected int viewType;

    public InventoryViewHolder2(View itemView, int viewType, ItemClickListener3 listener) {
        super(itemView);

        this.listener = listener;
        this.viewType = viewType;

        // Any other viewType logs an error and leaves every view field null, yet the row is still
        // made clickable below.
        if (viewType == 0) {
            thumbnailImage = (ImageView) itemView.findViewById(R.id.card_thumbnail_image);
            titleText = (TextView) itemView.findViewById(R.id.title);
            priceText = (TextView) itemView.findViewById(R.id.price);
            quantityText = (TextView) itemView.findViewById(R.id.quantity);
            sizesText = (TextView) itemView.findViewById(R.id.sizes);
            sizesWrapper = (RelativeLayout) itemView.findViewById(R.id.sizes_wrapper);
            likesCountText = (TextView) itemView.findViewById(R.id.likes_count);
            orderCountText = (TextView) itemView.findViewById(R.id.order_count);
            tapWrapper = (LinearLayout) itemView.findViewById(R.id.tap_wrapper);
            productTypeText = (TextView) itemView.findViewById(R.id.product_type);
            supplyProductText = (TextView) itemView.findViewById(R.id.supply_product);
            viewsCountText = (TextView) itemView.findViewById(R.id.views_count);
        }  else if (viewType == 1){
            editAction = (LinearLayout) itemView.findViewById(R.id.action_edit);
            activateAction = (LinearLayout) itemView.findViewById(R.id.action_activate);
        } else {
            Log.e("LOCAL_WIZARD","Unknown view type in ViewHolder: in " + getClass().getName());
        }

        // The whole item view is the click target, so taps on child views without their own
        // listener land here too.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // The position is read at click time, so a row shifted by insertProduct or removeProduct
        // reports its current index.
        if (listener != null)
            listener.onItemClick(v, getPosition());
    }
}
