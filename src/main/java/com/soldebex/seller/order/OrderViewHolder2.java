/*
 * Holds the views of one order-list row. It looks up only the views that belong to the layout for
 * its view type, and it forwards taps on the whole row to a RowClickListener along with the
 * holder's position. Fields for the other view types stay null, so callers must read only the
 * group that matches the row's type.
 */
package com.soldebex.seller.order;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldebex.R;

public class OrderViewHolder2
        extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    /**
     * Receives whole-row taps. When it is null, taps are ignored.
     */
    RowClickListener rowListener;

    /**
     * Header row views, looked up only for view type 0.
     */
    protected TextView line1Text;
    protected TextView line2Text;
    protected TextView line3Text;
    protected ImageView profileImage;
    protected View bottomPadding;

    /**
     * Product row views, looked up for view types 1 and 2.
     */
    protected FrameLayout productRoot;
    protected ImageView thumbnailImage;
    protected TextView productTitle;
    protected TextView productSubtitle;
    protected RelativeLayout disabledOverlay;
    protected TextView disabledMessage;
    protected View bottomBorder;

    protected TextView toolTip;

    /**
     * Action buttons, looked up only for view type 2.
     */
    protected TextView viewButton;
    protected TextView changeStateButton;
    protected TextView cancelButton;

    /**
     * App rating row views, looked up only for view type 3.
     */
    Button positiveButton;
    Button negativeButton;
    LinearLayout rateUsLayout;
    LinearLayout feedbackLayout;
    RatingBar ratingBar;

    public OrderViewHolder2(View itemView, int viewType, RowClickListener rowListener) {
        super(itemView);
        this.rowListener = rowListener;
        if (viewType == 0) {
            line1Text = (TextView) itemView.findViewById(R.id.text_line_1);
            line2Text = (TextView) itemView.findViewById(R.id.text_line_2);
            line3Text = (TextView) itemView.findViewById(R.id.text_line_3);
            profileImage = (ImageView) itemView.findViewById(R.id.profile_img);
            bottomPadding = itemView.findViewById(R.id.dummy_bottom_padding);
        } else if (viewType == 1 || viewType == 2) {
            productRoot = (FrameLayout) itemView.findViewById(R.id.rl_root);
            thumbnailImage = (ImageView) itemView.findViewById(R.id.card_thumbnail_image);
            productTitle = (TextView) itemView.findViewById(R.id.product_text_line_1);
            productSubtitle = (TextView) itemView.findViewById(R.id.product_text_line_2);
            disabledOverlay = (RelativeLayout) itemView.findViewById(R.id.disabled_overlay);
            disabledMessage = (TextView) itemView.findViewById(R.id.disabled_msg);
            bottomBorder = itemView.findViewById(R.id.bottom_border);
            toolTip = (TextView) itemView.findViewById(R.id.tool_tip);

            if (viewType == 2) {
                viewButton = (TextView) itemView.findViewById(R.id.action_view);
                changeStateButton = (TextView) itemView.findViewById(R.id.action_change_state);
                cancelButton = (TextView) itemView.findViewById(R.id.action_cancel);
            }
        } else if (viewType == 3) {
            positiveButton = (Button) itemView.findViewById(R.id.feedback_positive);
            negativeButton = (Button) itemView.findViewById(R.id.feedback_negative);
            rateUsLayout = (LinearLayout) itemView.findViewById(R.id.rate_us);
            feedbackLayout = (LinearLayout) itemView.findViewById(R.id.feedback);
            ratingBar = (RatingBar) itemView.findViewById(R.id.rating_bar);
        } else {
            // An unknown type finds no views but still gets the row click handler below.
            Log.e("LOCAL_WIZARD", "Unknown view type in SellerOrdersViewHolder: in " + getClass().getName());
        }
        // The whole row is clickable for every type, so header and rating rows also reach
        // onRowClick.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (rowListener != null) {
            // The position is read when the click happens, so it reflects the row's current place
            // in the list.
            rowListener.onRowClick(v, getPosition());
        }
    }
}
