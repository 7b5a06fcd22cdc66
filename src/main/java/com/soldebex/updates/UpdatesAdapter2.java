/*
 * Adapts an Update for a RecyclerView. It shows one row for each visiting customer in
 * update.customers and adds a footer row when totalViews is larger than the number of listed
 * customers. The counts list sets the item count and supplies each row's view type: 0 for a
 * customer row and -1 for the footer. createItemViewHolder inflates a different layout for each
 * type. bindItemViewHolder fills the views and attaches click listeners that call the
 * UpdateItemListener set through setListener. Those listeners read the listener field when a click
 * happens, so setListener must have been called by then.
 */
package com.soldebex.updates;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.soldebex.R;
import com.soldebex.model.Product;
import com.soldebex.utils.AppHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;

public class UpdatesAdapter2 extends RecyclerView.Adapter<UpdateViewHolder>{

    private Update update;
    private Context context;
    UpdateItemListener listener;
    /**
     * One entry per row, in display order: a 0 for each customer, at the same index as that
     * customer, then an optional trailing -1 for the footer.
     */
    private ArrayList<Integer> counts = new ArrayList<>();
    /**
     * Viewers beyond the listed customers, computed as totalViews minus the customer count; it may
     * be zero or negative, and then no footer is added.
     */
    private int moreCount;

    @Override
    public void onBindViewHolder(UpdateViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @Override
    public UpdateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public UpdatesAdapter2(Update update, Context context) {
        this.context = context;
        this.update = update;
        // With no customers, counts stays the empty list from its initializer, so the footer is
        // the only row that can appear.
        if(!update.customers.isEmpty()) {
            this.counts = new ArrayList<>(Collections
                    .nCopies(update.customers.size(), 0));
        }
        // Example: totalViews 7 with 5 customers gives moreCount 2, so counts becomes
        // [0,0,0,0,0,-1] and the list has six rows.
        moreCount = update.totalViews - update.customers.size();
        if (moreCount > 0) counts.add(-1);
    }

    public void setListener(UpdateItemListener listener) {
        this.listener = listener;
    }

    private void setVisibility(int visibility, View ...views) {
        for (View v : views) {
            v.setVisibility(visibility);
        }
    }

    /**
     * Only the footer bind calls this. That row exists only when moreCount is positive, so one of
     * the two strings is always appended. The "+" appears only when at least one customer row
     * comes before the footer. Example: 3 customers and moreCount 2 give "+" followed by the
     * plural string formatted with 2.
     */
    private String buildMoreText() {
        StringBuilder moreBuilder = new StringBuilder();
        if (counts.size() > 1) {
            moreBuilder.append("+");
        }
        if (moreCount > 1) {
            moreBuilder.append(context.getString(R.string.updates_more_details_unknown_ppl, moreCount));
        } else if(moreCount == 1) {
            moreBuilder.append(context.getString(R.string.updates_more_details_unknown_person, moreCount));
        }
        return moreBuilder.toString();
    }

    public UpdateViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        View view;
        // getItemViewType only returns 0 or -1, so every other type gets the footer layout.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.updates_view_more_details, parent, false);
            Configuration configuration = context.getResources().getConfiguration();
            // adjust layout params for button in large screen
            if (configuration.smallestScreenWidthDp >= 360) {
                View waButton = view.findViewById(R.id.btn_wa);
                View phoneButton = view.findViewById(R.id.btn_phone);
                // The casts require both buttons to sit directly inside a LinearLayout in the
                // inflated layout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) waButton.getLayoutParams();
                layoutParams.rightMargin = AppHelper.dpToPx(60);
                waButton.setLayoutParams(layoutParams);
                layoutParams = (LinearLayout.LayoutParams) phoneButton.getLayoutParams();
                layoutParams.rightMargin = AppHelper.dpToPx(60);
                phoneButton.setLayoutParams(layoutParams);
            }
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.updates_view_more_details_footer, parent, false);
        }

        return new UpdateViewHolder(view, viewType);
    }

    @Override
    public int getItemCount() {
        return counts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is simply the value stored in counts at that position.
        return counts.get(position);
    }

    public void bindItemViewHolder(UpdateViewHolder holder, int position) {

        int viewType = getItemViewType(position);
        // -1 marks the footer row
        if (viewType == -1) {
            holder.footerText.setText(buildMoreText());
        } else {
            // Customer entries come first in counts, so a customer row's adapter position is also
            // its index in update.customers.
            VisitingCustomer visitingCustomer = update.customers.get(position);
            holder.whatsAppButton.setText(context.getString(R.string.updates_new_shop_enquiry_wa, visitingCustomer.firstName));
            holder.phoneButton.setText(visitingCustomer.phoneNumber);
            ArrayList<Product> products = visitingCustomer.products;

            // The silhouette placeholder shows until the picture loads, and it also stays in place
            // of an old picture when a recycled holder is rebound.
            Picasso.with(context)
                    .load(visitingCustomer.fbPicture)
                    .placeholder(R.drawable.silhouette)
                    .fit()
                    .centerCrop()
                    .into(holder.fbPictureView);

            // Every case sets the visibility of every product view explicitly because holders are
            // recycled. Without this, a view hidden for a customer with few products would stay
            // hidden when the holder is reused for a customer with many.
            switch (products.size()) {
                // With no products, the header and all thumbnails are hidden, and the title uses
                // the string that takes only the full name.
                case 0:
                    setVisibility(View.GONE, holder.productImage1, holder.productImage2, holder.productImage3, holder.remainingText, holder.productsHeaderText);
                    holder.titleText.setText(context.getString(R.string.updates_more_details_title_no_products, visitingCustomer.getFullName()));
                    break;
                case 1:
                    holder.productImage1.setVisibility(View.VISIBLE);
                    holder.productsHeaderText.setVisibility(View.VISIBLE);
                    setVisibility(View.GONE, holder.productImage2, holder.productImage3, holder.remainingText);
                    Picasso.with(context)
                            .load(products.get(0).getImageUrl())
                            .fit()
                            .centerCrop()
                            .into(holder.productImage1);
                    holder.titleText.setText(context.getString(R.string.updates_more_details_title, visitingCustomer.getFullName(), products.size()));
                    break;
                case 2:
                    holder.productImage1.setVisibility(View.VISIBLE);
                    holder.productImage2.setVisibility(View.VISIBLE);
                    holder.productsHeaderText.setVisibility(View.VISIBLE);
                    setVisibility(View.GONE, holder.productImage3, holder.remainingText);
                    Picasso.with(context)
                            .load(products.get(0).getImageUrl())
                            .fit()
                            .centerCrop()
                            .into(holder.productImage1);
                    Picasso.with(context)
                            .load(products.get(1).getImageUrl())
                            .fit()
                            .centerCrop()
                            .into(holder.productImage2);
                    holder.titleText.setText(context.getString(R.string.updates_more_details_title, visitingCustomer.getFullName(), products.size()));
                    break;
                case 3:
                    setVisibility(View.VISIBLE, holder.productImage1, holder.productImage2, holder.productImage3, holder.productsHeaderText);
                    holder.remainingText.setVisibility(View.GONE);
                    Picasso.with(context)
                            .load(products.get(0).getImageUrl())
                            .fit()
                            .centerCrop()
                            .into(holder.productImage1);
                    Picasso.with(context)
                            .load(products.get(1).getImageUrl())
                            .fit()
                            .centerCrop()
                            .into(holder.productImage2);
                    Picasso.with(context)
                            .load(products.get(2).getImageUrl())
                            .fit()
                            .centerCrop()
                            .into(holder.productImage3);

                    holder.titleText.setText(context.getString(R.string.updates_more_details_title, visitingCustomer.getFullName(), products.size()));
                    break;
                // Four or more products: three thumbnails are shown and remainingText shows the
                // product count minus two. For example, 5 products show three images and "+3".
                default:
                    setVisibility(View.VISIBLE, holder.productImage1, holder.productImage2, holder.productImage3, holder.remainingText, holder.productsHeaderText);
                    holder.remainingText.setText("+" + String.valueOf(products.size() - 2));
                    Picasso.with(context)
                            .load(products.get(0).getImageUrl())
                            .fit()
                            .centerCrop()
                            .into(holder.productImage1);
                    Picasso.with(context)
                            .load(products.get(1).getImageUrl())
                            .fit()
                            .centerCrop()
                            .into(holder.productImage2);
                    Picasso.with(context)
                            .load(products.get(2).getImageUrl())
                            .fit()
                            .centerCrop()
                            .into(holder.productImage3);

                    holder.titleText.setText(context.getString(R.string.updates_more_details_title, visitingCustomer.getFullName(), products.size()));
                    break;
            }

            // New listeners are created on each bind so that they capture this row's current
            // position and product list rather than a stale one from an earlier bind.
            holder.phoneButton.setOnClickListener(new UpdatesClickListener(this, position));
            holder.phoneButton.setOnLongClickListener(new UpdatesLongClickListener(this, position));
            holder.whatsAppButton.setOnClickListener(new UpdatesEnquiryListener(this, position));
            holder.productImage1.setOnClickListener(new FirstProductClickListener(this, products));
            holder.productImage2.setOnClickListener(new SecondProductClickListener(this, products));
            // Unlike the first two image listeners, the third one also receives the row position.
            holder.productImage3.setOnClickListener(new ProductOrMoreClickListener(this, products, position));
        }
    }

}
