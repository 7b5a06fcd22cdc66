/*
 * Holds the views of one order row in a recycler list and forwards row clicks. The constructor
 * looks up the child views only for view types 1 and 2. Any other type is logged and leaves every
 * view field null, so binding code must not touch those fields for such rows. A click anywhere on
 * the row goes to the injected listener along with the holder's position at click time.
 */
package com.soldebex.seller.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldebex.R;
import com.soldebex.utils.AppHelper;

public class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

	ImageView productImage;
	TextView productName;
	TextView sizeLine;
	TextView line1LeftPrice;
	TextView line1LeftDiscountedPrice;
	TextView line1LeftQuantity;
	TextView line2LeftQuantity;
	TextView line3LeftQuantity;
	TextView line1Right;
	TextView line2Right;
	TextView line3Right;
	TextView line4Right;
    TextView deliveryDate;
    TextView deliveryStatus;
    RelativeLayout deliveryTimeWrapper;
    RelativeLayout rlLine3;
	
	LinearLayout optionsStrip;
	
	TextView actionChangeState;
	TextView actionCancel;
	ImageView actionClose;
	LinearLayout rootView;

    LinearLayout ordersInfoWrapper;
	View anchorToolTip;
	TextView toolTip;
	
	/**
	 * May be null, in which case row clicks are ignored.
	 */
	OrderItemClickListener clickListener;
	
	/**
	 * Layout type given at construction; only types 1 and 2 fill the view fields above.
	 */
	int viewType;
	
	public OrderViewHolder(View itemView, int viewType, OrderItemClickListener clickListener) {
		 super(itemView);

		this.clickListener = clickListener;
		this.viewType = viewType;

        // Both supported types are read with the same set of ids, and an id missing from a layout
        // yields null from findViewById.
        if(this.viewType == 1 || this.viewType == 2) {

			productImage = (ImageView) itemView.findViewById(R.id.product_image);

			productName = (TextView) itemView.findViewById(R.id.product_name);
			sizeLine = (TextView) itemView.findViewById(R.id.size_line);

			line1LeftPrice = (TextView) itemView.findViewById(R.id.line_1_left_price);
			line1LeftDiscountedPrice = (TextView) itemView.findViewById(R.id.line_1_left_discounted_price);

			line1LeftQuantity = (TextView) itemView.findViewById(R.id.line_1_left_quantity);
			line2LeftQuantity = (TextView) itemView.findViewById(R.id.line_2_left_quantity);
			line3LeftQuantity = (TextView) itemView.findViewById(R.id.line_3_left_quantity);

			line1Right = (TextView) itemView.findViewById(R.id.line_1_right);
			line2Right = (TextView) itemView.findViewById(R.id.line_2_right);
			line3Right = (TextView) itemView.findViewById(R.id.line_3_right);
			line4Right = (TextView) itemView.findViewById(R.id.line_4_right);
			deliveryDate = (TextView) itemView.findViewById(R.id.delivery_date);
            deliveryStatus = (TextView) itemView.findViewById(R.id.delivery_status);
            deliveryTimeWrapper = (RelativeLayout) itemView.findViewById(R.id.delivery_time_wrapper);
            rlLine3 = (RelativeLayout) itemView.findViewById(R.id.rl_line_3);

            optionsStrip = (LinearLayout) itemView.findViewById(R.id.options_strip);

            actionChangeState = (TextView) itemView.findViewById(R.id.action_change_state);
			actionCancel = (TextView) itemView.findViewById(R.id.action_cancel);
			actionClose = (ImageView) itemView.findViewById(R.id.action_close);
            rootView = (LinearLayout) itemView.findViewById(R.id.root_view);
			
			anchorToolTip = itemView.findViewById(R.id.anchor_tool_tip);
			toolTip = (TextView) itemView.findViewById(R.id.tool_tip);

            ordersInfoWrapper = (LinearLayout) itemView.findViewById(R.id.orders_info_wrapper);
		}
        else {
           AppHelper.logUnknownViewType(this.viewType);
        }
		
		// The listener is registered for every view type, so rows of an unknown type still report
		// clicks.
		itemView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if(clickListener != null) {
			// The position is read when the click happens rather than stored at construction, so
			// it follows the row if the list changes.
			clickListener.onItemClick(view, getPosition());
		}
	}
}
