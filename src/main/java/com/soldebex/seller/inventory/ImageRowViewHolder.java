/*
 * Holds one row of the image adapter and looks up only the child views its view type uses. Types 0
 * and 1 get the add layout, 2 one image, and 3 a background image with view and delete actions.
 * Fields for other types stay null. A tap anywhere on the row goes to the callback with the row's
 * current position, unless the callback is null.
 */
package com.soldebex.seller.inventory;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldebex.R;

public class ImageRowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected LinearLayout addLayout;
    protected ImageView image;
    protected ImageView backgroundImage;
    protected TextView viewAction;
    protected TextView deleteAction;
    protected int viewType;
    ItemClickCallback callback;

    public ImageRowViewHolder(View itemView, int viewType, ItemClickCallback callback) {
        super(itemView);
        this.callback = callback;
        this.viewType = viewType;
        if (viewType == 0 || viewType == 1) {
            addLayout = (LinearLayout) itemView.findViewById(R.id.ll_add);
        } else if (viewType == 2) {
            image = (ImageView) itemView.findViewById(R.id.image);
        } else if (viewType == 3) {
            backgroundImage = (ImageView) itemView.findViewById(R.id.bg_image);
            viewAction = (TextView) itemView.findViewById(R.id.action_view);
            deleteAction = (TextView) itemView.findViewById(R.id.action_delete);
        } else {
            Log.e("LOCAL_WIZARD", "Unknown view type in ProductImageViewHolder: in " + getClass().getName());
        }
        // The whole row is clickable in every type, including both add rows, so
        // AdapterRowClickHandler sees taps on them too.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (callback != null)
            callback.onItemClick(v, getPosition());
    }
}
