/*
 * Holds one product image tile and binds child views by view type. Types 0 and 1 share the
 * add-tile views, type 2 binds the cover image and caption, and type 3 binds the background image
 * with the choose-cover, view and delete actions. A tap anywhere on the tile is forwarded to the
 * listener with the tile's position.
 */
package com.soldebex.seller.inventory;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldebex.R;

public class ProductImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    ProductImageClickListener2 listener;

    protected LinearLayout addLayout;
    protected ImageView addIcon;
    protected ImageView coverImage;
    protected ImageView backgroundImage;
    protected TextView coverText;
    protected TextView chooseCoverAction;
    protected TextView viewAction;
    protected TextView deleteAction;

    protected int viewType;

    /**
     * Fields outside the given type remain null, so callers must match viewType before using them;
     * an unrecognized type is logged and gets no child views.
     */
    public ProductImageViewHolder(View v, int viewType, ProductImageClickListener2 listener) {
        super(v);

        this.listener = listener;
        this.viewType = viewType;

        if (viewType == 0 || viewType == 1) {
            addLayout = (LinearLayout) v.findViewById(R.id.ll_add);
            addIcon = (ImageView) v.findViewById(R.id.add_icon);
        } else if (viewType == 2) {
            coverImage = (ImageView) v.findViewById(R.id.image);
            coverText = (TextView) v.findViewById(R.id.cover_text);
        } else if (viewType == 3) {
            backgroundImage = (ImageView) v.findViewById(R.id.bg_image);
            chooseCoverAction = (TextView) v.findViewById(R.id.action_choose_cover);
            viewAction = (TextView) v.findViewById(R.id.action_view);
            deleteAction = (TextView) v.findViewById(R.id.action_delete);
        } else {
            Log.e("LOCAL_WIZARD", "Unknown view type in ProductImageViewHolder: in " + this.getClass().getName());
        }

        v.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A null listener turns taps into no-ops.
        if (listener != null)
            listener.onItemClicked(v, getPosition());
    }
}
