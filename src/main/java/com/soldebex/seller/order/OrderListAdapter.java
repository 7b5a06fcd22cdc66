/*
 * Feeds a RecyclerView from a flat list of SessionData rows whose type field picks the layout: 0
 * for an order header, 1 for a collapsed product row, 2 for a product row with action buttons, and
 * 3 for an app rating row. buildViewHolder inflates the layout for each type, and bindViewHolder
 * fills it and attaches small listener objects that call back through this adapter's listener
 * field. OrderRowTapListener expands a row by changing type 1 to 2, and hideActionRows changes
 * every 2 back to 1. Host callbacks only arrive after setActionListener has been called.
 */
package com.soldebex.seller.order;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldebex.R;
import com.soldebex.main.OrderState;
import com.soldebex.utils.SessionData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter {
    /**
     * The listener classes in this package read this list and change row types in place. The
     * constructor keeps the caller's list itself, not a copy.
     */
    List<SessionData> orders = new ArrayList<SessionData>();
    OrderAdapterListener listener;
    /**
     * Counts product-row expansions. It is loaded from shared preferences here, and
     * OrderRowTapListener increments it and saves it.
     */
    int tapCount = 0;
    SharedPreferences preferences;
    private Context context;

    /**
     * Reads the saved tap count stored under ORDER_LIST_ROW_TAP_COUNT, which is 0 when nothing has
     * been saved yet.
     */
    public OrderListAdapter(Context context, List<SessionData> orders, OrderState state) {
        this.context = context;
        this.orders = orders;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        tapCount = preferences.getInt("ORDER_LIST_ROW_TAP_COUNT", 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The row's type is also its view type. Changing a row's type and notifying the change
        // makes the RecyclerView bind that row with a holder for the new layout.
        return orders.get(position).type;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from buildViewHolder, so this cast holds.
        bindViewHolder((OrderViewHolder2) holder, position);
    }

    public void bindViewHolder(OrderViewHolder2 orderViewHolder, int position) {
        // Binding the last row asks the host for more rows. With 20 rows, binding position 19
        // calls onLoadMore, and it is called again each time that row is rebound.
        if (position >= getItemCount() - 1 && listener != null) {
            listener.onLoadMore();
        }
        SessionData item = orders.get(position);
        if (item.type == 0) {
            // shortenText cuts the order id, so a 12-character id shows as its first 9 characters
            // plus "..".
            orderViewHolder.line1Text.setText(String.format("Order #%1$s | Rs. %2$s", shortenText(item.order.orderId), item.order.total));
            orderViewHolder.line2Text.setText(String.format("%1$s | %2$s", item.order.address.name, item.order.address.mobile));
            orderViewHolder.line3Text.setText(item.order.getSummary());
            // When the order has no products, the name and mobile line becomes clickable and the
            // bottom spacer is hidden. Otherwise the click is cleared, because this holder may
            // have been recycled from such a header.
            if (item.order.products.size() == 0) {
                orderViewHolder.line2Text.setOnClickListener(new OrderIdClickListener(this, item));
                orderViewHolder.bottomPadding.setVisibility(View.GONE);
            } else {
                orderViewHolder.line2Text.setOnClickListener(null);
                orderViewHolder.bottomPadding.setVisibility(View.VISIBLE);
            }
        } else if (item.type == 1 || item.type == 2) {
            // A disabled product row shows the overlay with the row's label as its message. The
            // product fields are not rebound in this branch.
            if (item.disabled) {
                orderViewHolder.disabledOverlay.setVisibility(View.VISIBLE);
                orderViewHolder.disabledMessage.setText(item.label);
                orderViewHolder.disabledMessage.setVisibility(View.VISIBLE);
            } else {
                orderViewHolder.disabledOverlay.setVisibility(View.GONE);
                // Only the first image is loaded, cropped to fill the thumbnail and tagged with
                // this class name for Picasso.
                if (item.orderItem.images.size() > 0) {
                    Picasso.with(context).load(item.orderItem.images.get(0)).fit().centerCrop().tag(getClass().getName()).into(orderViewHolder.thumbnailImage);
                }
                orderViewHolder.productTitle.setText(item.orderItem.name);
                orderViewHolder.productSubtitle.setText(String.format("Size: %1$s | Qty: %2$s", item.orderItem.size, item.orderItem.quantity));
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                SpannableString title = new SpannableString("Status : ");
                title.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.meesho_gray_shade_2)), 0, "Status : ".length(), 0);
                spannableStringBuilder.append(title);

                // Only holders built for type 2 have the view, change-state and cancel buttons, so
                // they are wired only for type 2 rows.
                if (item.type == 2) {
                    orderViewHolder.viewButton.setOnClickListener(new OrderItemActionListener(this, item));
                    setupActionButtons(item, orderViewHolder.changeStateButton, orderViewHolder.cancelButton);
                }

                if (item.type == 1) {
                    orderViewHolder.toolTip.setVisibility(View.VISIBLE);
                }

                // The bottom border marks the last product row of one order's group.
                if (isLastInSection(position)) {
                    orderViewHolder.bottomBorder.setVisibility(View.VISIBLE);
                } else {
                    orderViewHolder.bottomBorder.setVisibility(View.GONE);
                }
            }
        } else if (item.type == 3) {
            // The rating row gets new listeners on each bind. The rating listener also takes the
            // holder so it can swap the rate-us and feedback layouts.
            orderViewHolder.ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this, orderViewHolder));

            orderViewHolder.positiveButton.setOnClickListener(new FeedbackPositiveClickListener(this));
            orderViewHolder.negativeButton.setOnClickListener(new FeedbackNegativeClickListener(this));

        } else {
            Log.e("LOCAL_WIZARD", "Unknown view type in onBindViewHolder: in " + getClass().getName());
        }
    }

    /**
     * Returns true for the final row or when the next row is a header. For types [0,1,1,0,2],
     * positions 2 and 4 give true and position 1 gives false.
     */
    private boolean isLastInSection(int position) {
        if (position == orders.size() - 1) {
            return true;
        } else {
            return orders.get(position + 1).type == 0;
        }
    }

    /**
     * Strings of up to 10 characters are returned as they are. Longer ones become their first 9
     * characters plus "..", so "ABCDEFGHIJKL" gives "ABCDEFGHI..".
     */
    private String shortenText(String original) {
        if (original.length() > 10) {
            return original.substring(0, 9) + "..";
        }
        return original;
    }

    /**
     * btn1 moves the item forward: pending to shipped, shipped to delivered, and cancelled back to
     * pending. btn2 cancels. A delivered item shows only the cancel button, and a cancelled item
     * shows only btn1. Any other state leaves both buttons as they were.
     */
    private void setupActionButtons(SessionData sessionData, TextView btn1, TextView btn2) {
        switch (sessionData.orderItem.state) {
            case OrderState_Pending:
                btn1.setText("Mark As \nShipped");
                btn1.setVisibility(View.VISIBLE);
                setStateClickListener(btn1, OrderState.OrderState_Pending, OrderState.OrderState_Shipped, sessionData);
                btn2.setVisibility(View.VISIBLE);
                setStateClickListener(btn2, OrderState.OrderState_Pending, OrderState.OrderState_Cancelled, sessionData);
                break;
            case OrderState_Shipped:
                btn1.setText("Mark As \nDelivered");
                btn1.setVisibility(View.VISIBLE);
                setStateClickListener(btn1, OrderState.OrderState_Shipped, OrderState.OrderState_Delivered, sessionData);
                btn2.setVisibility(View.VISIBLE);
                setStateClickListener(btn2, OrderState.OrderState_Shipped, OrderState.OrderState_Cancelled, sessionData);
                break;
            case OrderState_Delivered:
                btn1.setVisibility(View.GONE);
                btn2.setVisibility(View.VISIBLE);
                setStateClickListener(btn2, OrderState.OrderState_Delivered, OrderState.OrderState_Cancelled, sessionData);
                break;
            case OrderState_Cancelled:
                btn1.setText("Mark As Pending");
                btn1.setVisibility(View.VISIBLE);
                setStateClickListener(btn1, OrderState.OrderState_Cancelled, OrderState.OrderState_Pending, sessionData);
                btn2.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Each listener captures both states and the row, so a click reports the transition for the
     * state the row had when it was bound.
     */
    private void setStateClickListener(View button, OrderState fromState, OrderState toState, SessionData sessionData) {
        button.setOnClickListener(new OrderStateClickListener(this, fromState, toState, sessionData));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    /**
     * An unknown type is logged and leaves itemView null when the holder is built.
     */
    public OrderViewHolder2 buildViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        if (viewType == 0) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.seller_orders_header_row_layout, parent, false);
        } else if (viewType == 1) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.seller_orders_product_row_layout, parent, false);
        } else if (viewType == 2) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.seller_orders_product_options_row_layout, parent, false);
        } else if (viewType == 3) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_app_assessment, parent, false);
        } else {
            Log.e("LOCAL_WIZARD", "Unknown view type in onCreateViewHolder: in " + getClass().getName());
        }

        // Each holder gets its own OrderRowTapListener pointing back at this adapter, so row taps
        // change this adapter's rows.
        return new OrderViewHolder2(itemView, viewType, new OrderRowTapListener(this));
    }

    public void setActionListener(OrderAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Collapses every expanded product row by setting its type back to 1. Only the changed
     * positions are notified, so only those rows rebind.
     */
    public void hideActionRows() {
        for (int i = 0; i < orders.size(); i++) {
            if (orders.get(i).type == 2) {
                orders.get(i).type = 1;
                notifyItemChanged(i);
            }
        }
    }
}
