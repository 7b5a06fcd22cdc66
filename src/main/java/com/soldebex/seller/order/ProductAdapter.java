/*
 * Binds each OrderProduct to a card row showing its image, quantity, price lines, delivery info
 * and status buttons. Tapping a row through ProductTapListener switches its entry in itemStates to
 * expanded, which changes its view type and reveals the options strip; dragging, the close button
 * or resetItemStates collapse it again. Status and image taps are forwarded to the
 * ProductActionListener set with setActionListener.
 */
package com.soldebex.seller.order;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldebex.R;
import com.soldebex.main.OrderState;
import com.soldebex.model.OrderProduct;
import com.soldebex.utils.AppHelper;
import com.squareup.picasso.Picasso;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The view state of each product is stored as an integer list parallel to the product list:
 * 1 while the item is collapsed, 2 while it is expanded. The state is also the view type.
 *
 * The tap callback is passed to the view holder as a ProductTapListener.
 */
public class ProductAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Held by reference rather than copied, so itemStates must be rebuilt with resetItemStates
     * whenever this list changes size.
     */
    private List<OrderProduct> items = new ArrayList<>();
    /**
     * Read directly by ImageClickListener and StatusActionClickListener; it stays null until
     * setActionListener is called.
     */
    ProductActionListener actionListener;
    /**
     * Indexed by adapter position and read in getItemViewType and collapseExpandedItem, so it must
     * have at least as many entries as items.
     */
    List<Integer> itemStates;
    /**
     * When false, the tool tip on every card is hidden.
     */
    private final boolean showActions;
    /**
     * Default shared preferences, where ProductTapListener counts expanding taps.
     */
    SharedPreferences preferences;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindProductViewHolder((OrderViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProductViewHolder(parent, viewType);
    }

    public ProductAdapter(Context context, List<OrderProduct> items, boolean showActions) {
        this.context = context;
        this.items = items;
        // Every product starts collapsed, in state 1.
        this.itemStates = new ArrayList<>(Collections.nCopies(this.items.size(), 1));
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        this.showActions = showActions;
    }

    public void resetItemStates() {
        // Rebuilding at the current size puts every row back to collapsed and keeps the state list
        // in step with items after it grows or shrinks.
        this.itemStates = new ArrayList<>(Collections.nCopies(this.items.size(), 1));
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the state makes an expand or collapse a view type change, so RecyclerView
        // rebinds the row with a holder created for that type.
        return itemStates.get(position);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Initializes card containers and assign listeners.
     */
    public OrderViewHolder createProductViewHolder(ViewGroup parent, int viewType) {
        View v = null;

        switch (viewType) {

            case 1:
            case 2:
                // Both states use the same row layout; they differ only in how
                // bindProductViewHolder sets the options strip.
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_single_order_product, parent, false);
                break;
            default:
                // Any other type is only logged, and the holder is then built with a null view.
                AppHelper.logUnknownViewType(viewType);
        }
        // Each holder gets its own ProductTapListener, which expands the row at the tapped
        // position.
        return new OrderViewHolder(v, viewType, new ProductTapListener(this));
    }

    /**
     * Binds pre initialized fields to the viewholder.
     */
    public void bindProductViewHolder(OrderViewHolder holder, int position) {

        OrderProduct item = this.items.get(position);

        switch (holder.viewType) {

            case 1:
            case 2:
                if (item.images.size() > 0) {

                    String imagePath = item.images.get(0);

                    // Only the first image is shown; the load is tagged with the runtime class
                    // name so scroll handling can pause and resume these loads as a group.
                    Picasso.with(context)
                            .load(imagePath)
                            .fit()
                            .centerCrop()
                            .tag(getClass().getName())
                            .into(holder.productImage);

                    holder.productImage.setOnClickListener(new ImageClickListener(this, imagePath));
                } else {
                    // Holders are recycled, so a product without images must cancel any pending
                    // load and clear the previous picture and click listener.
                    Picasso.with(context).cancelRequest(holder.productImage);
                    holder.productImage.setImageDrawable(null);
                    holder.productImage.setOnClickListener(null);
                }

                holder.productName.setText(item.name);
                holder.sizeLine.setText(String.format("Size : %1$s", item.size));
                holder.line1LeftQuantity.setText(" X Qty:" + item.quantity);
                holder.line2LeftQuantity.setText(" X Qty:" + item.quantity);
                holder.line3LeftQuantity.setText(" X Qty:" + item.quantity);
                holder.line2Right.setText(item.getLineTotal() + " RS.");
                String price = item.price;

                // A non-empty offer price replaces the list price in the price label.
                if (!TextUtils.isEmpty(item.offerPrice)) {
                    price = item.offerPrice;
                }

                // The extra quantity labels are hidden only when quantity is exactly the string
                // "1"; each branch sets visibility because holders are reused.
                if(item.quantity.equals("1")) {
                    holder.line2LeftQuantity.setVisibility(View.GONE);
                    holder.line3LeftQuantity.setVisibility(View.GONE);
                } else {
                    holder.line2LeftQuantity.setVisibility(View.VISIBLE);
                    holder.line3LeftQuantity.setVisibility(View.VISIBLE);
                }

                // This text is overwritten below when COD charges exist, and hidden with its row
                // otherwise.
                holder.line3Right.setText(item.codCharges);
                holder.line4Right.setText(item.getTotal() + " RS.");
                holder.line1LeftPrice.setText("RS. " + price);

                // With COD charges the third line shows getCodSubtotal; without them the whole row
                // is GONE.
                if (!item.codCharges.isEmpty()) {
                    holder.rlLine3.setVisibility(View.VISIBLE);
                    holder.line3Right.setText(item.getCodSubtotal() + " RS.");
                } else {
                    holder.rlLine3.setVisibility(View.GONE);
                }

                // With a discount, the savings from computeSavings are shown, the subtotal
                // switches to getDiscountedSubtotal and the original price gets a strike-through
                // background with 5dp padding on both sides; the else branch undoes each of these
                // for recycled holders.
                if (item.hasDiscount) {
                    holder.line1LeftDiscountedPrice.setVisibility(View.VISIBLE);
                    holder.line1LeftDiscountedPrice.setText("RS. " + computeSavings(item));

                    holder.line1Right.setText(item.getDiscountedSubtotal() + " RS.");

                    holder.line1LeftPrice.setBackground(
                            ContextCompat.getDrawable(context, R.drawable.text_strikethrough)
                    );
                    holder.line1LeftPrice.setPadding(
                            AppHelper.dpToPx(5), 0,
                            AppHelper.dpToPx(5), 0
                    );
                } else {

                    holder.line1Right.setText(item.getSubtotal() + " RS.");

                    holder.line1LeftDiscountedPrice.setVisibility(View.GONE);
                    holder.line1LeftPrice.setBackground(null);
                    // Relative padding puts the 5dp on the end side only.
                    holder.line1LeftPrice.setPaddingRelative(
                            0, 0,
                            AppHelper.dpToPx(5), 0
                    );
                }

                if (item.hasDeliveryDate()) {
                    holder.deliveryTimeWrapper.setVisibility(View.VISIBLE);
                    holder.deliveryDate.setText(item.getDeliveryDateText());
                } else {
                    holder.deliveryTimeWrapper.setVisibility(View.GONE);
                }

                holder.deliveryStatus.setText(item.getDeliveryStatusText());

                // The buttons are rebound on every bind, so their listeners always carry the item
                // now at this position.
                setStatusButtons(item, holder.actionChangeState, holder.actionCancel);

                // Tints the close icon white with SRC_ATOP, which keeps its shape and replaces its
                // colour.
                holder.actionClose.getDrawable()
                        .setColorFilter(
                                context.getResources().getColor(R.color.white),
                                PorterDuff.Mode.SRC_ATOP
                        );

                holder.actionClose.setOnClickListener(new ResetSelectionClickListener(this));

                holder.toolTip.setVisibility(showActions ? View.VISIBLE : View.GONE);

                // INVISIBLE in the collapsed state keeps the strip's space, so expanding shows the
                // actions without changing the card's height.
                if (holder.viewType == 1) {
                    holder.optionsStrip.setVisibility(View.INVISIBLE);
                } else {
                    holder.optionsStrip.setVisibility(View.VISIBLE);
                }
                break;

            default:
                AppHelper.logUnknownViewType(holder.viewType);
        }
    }

    /**
     * Sets up the primary action (next state) and the secondary action (cancel)
     * for the item's current delivery status.
     *
     * @param item the order product item to apply any status changes to.
     * @param primaryButton Shows the primary action eg: mark as shipped.
     * @param secondaryButton cancels the item.
     */
    private void setStatusButtons(OrderProduct item, TextView primaryButton, TextView secondaryButton) {

        // Transitions offered: Pending to Shipped or Cancelled, Shipped to Delivered or Cancelled,
        // Delivered only to Cancelled, Cancelled only back to Pending. A state outside these four
        // leaves both buttons as the holder's previous bind set them.
        switch (item.state) {
            case OrderState_Pending:
                primaryButton.setText("Mark As Shipped");
                primaryButton.setVisibility(View.VISIBLE);
                bindActionButton(
                        primaryButton,
                        OrderState.OrderState_Pending,
                        OrderState.OrderState_Shipped,
                        item);
                secondaryButton.setVisibility(View.VISIBLE);
                bindActionButton(
                        secondaryButton,
                        OrderState.OrderState_Pending,
                        OrderState.OrderState_Cancelled,
                        item);
                break;
            case OrderState_Shipped:
                primaryButton.setText("Mark As Delivered");
                primaryButton.setVisibility(View.VISIBLE);
                bindActionButton(
                        primaryButton,
                        OrderState.OrderState_Shipped,
                        OrderState.OrderState_Delivered,
                        item);
                secondaryButton.setVisibility(View.VISIBLE);
                bindActionButton(
                        secondaryButton,
                        OrderState.OrderState_Shipped,
                        OrderState.OrderState_Cancelled,
                        item);
                break;

            // Delivered has no forward step, so only cancel is shown; the hidden primary button
            // keeps whatever listener it had.
            case OrderState_Delivered:
                primaryButton.setVisibility(View.GONE);
                secondaryButton.setVisibility(View.VISIBLE);
                bindActionButton(
                        secondaryButton,
                        OrderState.OrderState_Delivered,
                        OrderState.OrderState_Cancelled,
                        item);
                break;
            case OrderState_Cancelled:
                primaryButton.setText("Mark As Pending");
                primaryButton.setVisibility(View.VISIBLE);
                bindActionButton(
                        primaryButton,
                        OrderState.OrderState_Cancelled,
                        OrderState.OrderState_Pending,
                        item);
                secondaryButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Binds the action button click listener.
     */
    private void bindActionButton(
            View view,
            OrderState oldState,
            OrderState newState,
            OrderProduct item
    ) {
        // Each bind creates a new listener capturing this exact transition and item, replacing the
        // one from the holder's previous product.
        view.setOnClickListener(
                new StatusActionClickListener(
                        this,
                        oldState,
                        newState,
                        item
                )
        );
    }

    /**
     * Show how much the buyer saves on this item.
     *
     * @param product the input order product.
     *
     * @return the discount minus the shipping charges.
     */
    public int computeSavings(OrderProduct product) {

        // Example: discount 100 with shipping charges "40" gives 60; shipping "" or "free" fails
        // to parse, is logged and counts as 0, giving 100; discount 20 with shipping "50" gives
        // -30.
        int shippingFee = 0;

        try {
            shippingFee = Integer.parseInt(product.shippingCharges);
        } catch (NumberFormatException e) {
            Timber.e(e, e.getMessage());
        }

        return product.discount - shippingFee;
    }

    public void setActionListener(ProductActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void collapseExpandedItem() {

        // ProductTapListener collapses before expanding, so usually at most one row is expanded;
        // the loop still resets and rebinds all of them.
        for(int i = 0; i < this.items.size(); i++) {
            if(itemStates.get(i) == 2) {
                itemStates.set(i, 1);
                notifyItemChanged(i);
            }
        }
    }
}
