/*
 * Holds the subviews of one inventory row and reports taps on the whole row. The constructor looks
 * up only the views that exist in its type's layout, so card fields stay null in action rows and
 * action fields stay null in cards. bindRow must therefore touch only the set that matches type. A
 * tap hands the row's current position to the ItemClickListener2 it was given.
 */
package com.soldebex.seller.inventory;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldebex.R;

public class InventoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Fixed at creation from the view type; bindRow branches on it.
     */
    protected int type;
    ItemClickListener2 listener;
    protected ImageView thumbnail1;
    protected ImageView thumbnail2;
    protected TextView title;
    protected TextView price;
    protected TextView quantity;
    protected TextView typeView;
    protected TextView productTypeView;
    protected LinearLayout thumbnail2Container;
    protected LinearLayout tapWrapper;
    protected LinearLayout editAction;
    protected LinearLayout activateAction;

    public InventoryViewHolder(View itemView, int type, ItemClickListener2 listener) {
        super(itemView);
        this.listener = listener;
        this.type = type;
        if (type == 2) {
            thumbnail1 = (ImageView) itemView.findViewById(R.id.card_thumbnail_image_1);
            thumbnail2 = (ImageView) itemView.findViewById(R.id.card_thumbnail_image_2);
            title = (TextView) itemView.findViewById(R.id.title);
            price = (TextView) itemView.findViewById(R.id.price);
            quantity = (TextView) itemView.findViewById(R.id.quantity);
            typeView = (TextView) itemView.findViewById(R.id.tv_products);
            thumbnail2Container = (LinearLayout) itemView.findViewById(R.id.card_thumbnail_image_2_ll);
            tapWrapper = (LinearLayout) itemView.findViewById(R.id.tap_wrapper);
            productTypeView = (TextView) itemView.findViewById(R.id.product_type);
        } else if (type == 3) {
            editAction = (LinearLayout) itemView.findViewById(R.id.action_edit);
            activateAction = (LinearLayout) itemView.findViewById(R.id.action_activate);
        } else {
            Log.e("LOCAL_WIZARD", "Unknown view type in ActiveProductsViewHolder: in " + this.getClass().getName());
        }
        // This is set for every holder type, so any row tap reaches the listener.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The position is read at click time rather than stored in the constructor, so it
            // reflects where the row sits when tapped.
            listener.onItemClick(v, getPosition());
        }
    }
}
