/*
 * Fills a RecyclerView with update rows of view types 0 to 4, plus a loading row from
 * LoadingAdapter. createUpdateViewHolder picks a layout for each type, and bindUpdateViewHolder
 * fills it from the Update at the same position, loading pictures with Picasso and attaching small
 * listener objects. Each of those listeners first calls markRead, which hides the unread dot and
 * saves the unread id list to shared preferences; all but the plain row listener then forward the
 * action to the UpdatesListener given to setListener. The unread list is read once in the
 * constructor and then kept in memory.
 */
package com.soldebex.updates;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.soldebex.R;
import com.soldebex.model.Product;
import com.soldebex.seller.LoadingAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class UpdatesAdapter extends LoadingAdapter {
    /**
     * Receives the forwarded actions. The button listeners dereference it on click, so it must be
     * set before any button is used.
     */
    UpdatesListener listener;
    private Context context;
    private List<Update> updates;
    /**
     * Default shared preferences, where the unread list is stored under UNREAD_UPDATES.
     */
    private SharedPreferences prefs;
    // Comma-separated ids of updates not yet read
    private String unreadIds;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createUpdateViewHolder builds an UpdateViewHolder2 for every view
        // type, the loading row included.
        bindUpdateViewHolder((UpdateViewHolder2) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createUpdateViewHolder(parent, viewType);
    }

    public UpdatesAdapter(List<Update> updates, Context context) {
        // The caller's list is kept itself, not copied, so addUpdate also appends to it.
        this.updates = updates;
        this.context = context;
        items = new ArrayList<>();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A lone comma is the empty form of the comma-wrapped list that markRead and isUnread
        // search.
        unreadIds = prefs.getString("UNREAD_UPDATES", ",");
    }

    public void setListener(UpdatesListener updatesListener) {
        this.listener = updatesListener;
    }

    /**
     * Appends the type to items and the update to updates in one call, so the new entry sits at
     * the same index in both when they were equally long before. notifyDataSetChanged then rebinds
     * every visible row.
     */
    public void addUpdate(Update update1) {
        items.add(update1.getUpdateType());
        updates.add(update1);
        notifyDataSetChanged();
    }

    /**
     * Hides the given indicator at once, removes the id from the in-memory list, and writes the
     * list back with apply, which saves in the background. Replacing the comma-wrapped id with one
     * comma keeps the separators intact: with ",12,34," marking 12 gives ",34,". An id not in the
     * list leaves it unchanged.
     */
    public void markRead(String updateId, View view) {
        view.setVisibility(View.INVISIBLE);
        unreadIds = unreadIds.replace("," + updateId + ",", ",");
        prefs.edit().putString("UNREAD_UPDATES", unreadIds).apply();
    }

    /**
     * True when the id followed by a comma occurs anywhere in the list; for ",12,34," the id 34
     * matches "34,".
     */
    private boolean isUnread(String s) {
        return unreadIds.contains(s + ",");
    }

    /**
     * Maps view types 0 to 4 to their row layouts and TYPE_PROGRESS to LoadingAdapter's progress
     * view, then builds the holder with the same type so it looks up the matching child views.
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    public UpdateViewHolder2 createUpdateViewHolder(ViewGroup group, int i) {
        View inflate = null;
        if (i == 0) {
            inflate = LayoutInflater.from(group.getContext()).inflate(R.layout.updates_new_subscriber_row, group, false);
        } else if (i == 1) {
            inflate = LayoutInflater.from(group.getContext()).inflate(R.layout.updates_new_product_enquiry_row, group, false);
        } else if (i == 2) {
            inflate = LayoutInflater.from(group.getContext()).inflate(R.layout.updates_new_shop_enquiry_row, group, false);
        } else if (i == 3) {
            inflate = LayoutInflater.from(group.getContext()).inflate(R.layout.updates_hourly_views_row, group, false);
        } else if (i == 4) {
            inflate = LayoutInflater.from(group.getContext()).inflate(R.layout.updates_daily_views_row, group, false);
        } else if (i == TYPE_PROGRESS.intValue()) {
            inflate = createProgressView(group);
        } else {
            Log.e("LOCAL_WIZARD", "Unknown view type in onCreateViewHolder: in " + getClass().getName());
        }
        return new UpdateViewHolder2(inflate, i);
    }

    /**
     * Loading rows are left as created. Every other row gets its timestamp, message, unread state
     * and a row-wide mark-read tap, then the views of its type. Listeners and visibility are set
     * on every bind, because a recycled holder still carries what it showed for its previous row.
     */
    public void bindUpdateViewHolder(final UpdateViewHolder2 updateViewHolder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType != TYPE_PROGRESS.intValue()) {
            final Update update = this.updates.get(position);
            // Null when the update has no customers. Types 0 to 2 read its fields directly, so
            // their updates need at least one customer.
            final VisitingCustomer visitingCustomer = update.customers.size() > 0 ? update.customers.get(0) : null;
            updateViewHolder.timestamp.setText(update.getTimestamp());
            updateViewHolder.updateMessage.setText(update.getUpdateMessage());
            if (isUnread(update.getUpdateId())) {
                updateViewHolder.unreadIndicator.setVisibility(View.VISIBLE);
            } else {
                updateViewHolder.unreadIndicator.setVisibility(View.INVISIBLE);
            }
            final String updateId = update.getUpdateId();
            updateViewHolder.itemView.setOnClickListener(new MarkReadClickListener(this, updateId, updateViewHolder));
            // Type 0: the button listeners read the first customer's number from the update at
            // click time. The picture shows a silhouette placeholder until Picasso has loaded it.
            if (itemViewType == 0) {
                updateViewHolder.whatsAppButton.setOnClickListener(new WhatsAppUpdateClickListener(this, updateId, updateViewHolder, position, update));
                updateViewHolder.phoneButton.setOnClickListener(new PhoneButtonClickListener(this, updateId, updateViewHolder, position, update));
                updateViewHolder.phoneButton.setOnLongClickListener(new PhoneButtonLongClickListener(this, updateId, updateViewHolder, position, update));
                Picasso.with(this.context).load(visitingCustomer.fbPicture).placeholder(R.drawable.silhouette).into(updateViewHolder.customerImage);
                updateViewHolder.whatsAppButton.setText(this.context.getString(R.string.updates_new_shop_enquiry_wa, new Object[]{visitingCustomer.firstName}));
                updateViewHolder.phoneButton.setText(visitingCustomer.phoneNumber);
            } else if (itemViewType == 1) {
                String phoneNumber = visitingCustomer.phoneNumber;
                updateViewHolder.whatsAppButton.setOnClickListener(new WhatsAppNumberClickListener(this, updateId, updateViewHolder, position, phoneNumber));
                updateViewHolder.phoneButton.setOnClickListener(new PhoneNumberClickListener(this, updateId, updateViewHolder, position, phoneNumber));
                updateViewHolder.phoneButton.setOnLongClickListener(new PhoneNumberLongClickListener(this, updateId, updateViewHolder, position, update));
                updateViewHolder.phoneButton.setText(phoneNumber);
                updateViewHolder.whatsAppButton.setText(this.context.getString(R.string.updates_new_product_enquiry_wa, new Object[]{visitingCustomer.firstName}));
                Picasso.with(this.context).load(visitingCustomer.fbPicture).placeholder(R.drawable.silhouette).into(updateViewHolder.customerImage);
                // Product views are filled and made tappable only when the customer has a product.
                // The first product's values go into the title, price and a fitted, center-cropped
                // thumbnail.
                if (visitingCustomer.products.size() > 0) {
                    Product product = visitingCustomer.products.get(0);
                    updateViewHolder.productTitle.setText(product.d());
                    updateViewHolder.productPrice.setText(product.e());
                    Picasso.with(this.context).load(product.H()).fit().centerCrop().into(updateViewHolder.productThumbnail);
                    updateViewHolder.productDetails.setOnClickListener(new ProductClickListener(this, updateId, updateViewHolder, product));
                }
            } else if (itemViewType == 2) {
                String phoneNumber = visitingCustomer.phoneNumber;
                updateViewHolder.whatsAppButton.setOnClickListener(new WhatsAppPhoneClickListener(this, updateId, updateViewHolder, position, phoneNumber));
                updateViewHolder.phoneButton.setOnClickListener(new PhoneClickListener(this, updateId, updateViewHolder, position, phoneNumber));
                updateViewHolder.phoneButton.setOnLongClickListener(new PhoneLongClickListener(this, updateId, updateViewHolder, position, update));
                Picasso.with(this.context).load(visitingCustomer.fbPicture).placeholder(R.drawable.silhouette).into(updateViewHolder.customerImage);
                updateViewHolder.whatsAppButton.setText(this.context.getString(R.string.updates_new_shop_enquiry_wa, new Object[]{visitingCustomer.firstName}));
                updateViewHolder.phoneButton.setText(phoneNumber);
            } else {
                loadCustomerAvatars(updateViewHolder, update.customers);
                updateViewHolder.updateMessage.setText(update.getUpdateMessage());
                updateViewHolder.viewMoreButton.setOnClickListener(new MoreDetailsClickListener(this, updateId, updateViewHolder, position));
                updateViewHolder.viewMoreButton.setText(R.string.updates_new_activity);
            }
        }
    }

    /**
     * Sets which avatar views and column2 show, and how layout weight is shared, from the customer
     * count capped at 4. Each case sets visibility and weights itself, because the holder may
     * earlier have been laid out for another count.
     */
    private void loadCustomerAvatars(UpdateViewHolder2 updateViewHolder, ArrayList<VisitingCustomer> customers) {
        // Seven customers give 4, and two give 2.
        int min = customers.size() > 4 ? 4 : customers.size();
        // column2 is included so that showViews and resetWeights also change it.
        View[] views = {updateViewHolder.column2, updateViewHolder.customerImage1, updateViewHolder.customerImage2, updateViewHolder.customerImage3, updateViewHolder.customerImage4};
        switch (min) {
            case 0:
            case 1:
                // Zero or one customer: column2 and the second image are hidden, and the first
                // image gets weight 2. With no customer, the silhouette drawable itself is loaded
                // into it.
                updateViewHolder.column2.setVisibility(View.GONE);
                updateViewHolder.customerImage2.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) updateViewHolder.customerImage1.getLayoutParams();
                layoutParams.weight = 2.0f;
                updateViewHolder.customerImage1.setLayoutParams(layoutParams);
                if (customers.size() != 0) {
                    Picasso.with(this.context).load(customers.get(0).fbPicture).placeholder(R.drawable.silhouette).fit().centerCrop().into(updateViewHolder.customerImage1);
                    return;
                } else {
                    Picasso.with(this.context).load(R.drawable.silhouette).fit().centerCrop().into(updateViewHolder.customerImage1);
                    return;
                }
            // Two customers: column2 stays hidden, the second image shows again, and every weight
            // returns to 1.
            case 2:
                updateViewHolder.column2.setVisibility(View.GONE);
                updateViewHolder.customerImage2.setVisibility(View.VISIBLE);
                resetWeights(views);
                Picasso.with(this.context).load(customers.get(0).fbPicture).placeholder(R.drawable.silhouette).fit().centerCrop().into(updateViewHolder.customerImage1);
                Picasso.with(this.context).load(customers.get(1).fbPicture).placeholder(R.drawable.silhouette).fit().centerCrop().into(updateViewHolder.customerImage2);
                return;
            // Three customers: column2 and images 2 and 3 show, image 4 is hidden, image 1 gets
            // weight 1 and image 3 gets weight 2.
            case 3:
                updateViewHolder.column2.setVisibility(View.VISIBLE);
                updateViewHolder.customerImage2.setVisibility(View.VISIBLE);
                updateViewHolder.customerImage3.setVisibility(View.VISIBLE);
                updateViewHolder.customerImage4.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) updateViewHolder.customerImage1.getLayoutParams();
                layoutParams2.weight = 1.0f;
                updateViewHolder.customerImage1.setLayoutParams(layoutParams2);
                LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) updateViewHolder.customerImage3.getLayoutParams();
                layoutParams3.weight = 2.0f;
                updateViewHolder.customerImage3.setLayoutParams(layoutParams3);
                Picasso.with(this.context).load(customers.get(0).fbPicture).placeholder(R.drawable.silhouette).fit().centerCrop().into(updateViewHolder.customerImage1);
                Picasso.with(this.context).load(customers.get(1).fbPicture).placeholder(R.drawable.silhouette).fit().centerCrop().into(updateViewHolder.customerImage2);
                Picasso.with(this.context).load(customers.get(2).fbPicture).placeholder(R.drawable.silhouette).fit().centerCrop().into(updateViewHolder.customerImage3);
                return;
            // Four or more customers: everything shows with weight 1, and the first four pictures
            // are loaded.
            case 4:
                showViews(views);
                resetWeights(views);
                Picasso.with(this.context).load(customers.get(0).fbPicture).placeholder(R.drawable.silhouette).fit().centerCrop().into(updateViewHolder.customerImage1);
                Picasso.with(this.context).load(customers.get(1).fbPicture).placeholder(R.drawable.silhouette).fit().centerCrop().into(updateViewHolder.customerImage2);
                Picasso.with(this.context).load(customers.get(2).fbPicture).placeholder(R.drawable.silhouette).fit().centerCrop().into(updateViewHolder.customerImage3);
                Picasso.with(this.context).load(customers.get(3).fbPicture).placeholder(R.drawable.silhouette).fit().centerCrop().into(updateViewHolder.customerImage4);
                return;
            default:
                return;
        }
    }

    private void showViews(View... viewArr) {
        for (View visibility : viewArr) {
            visibility.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each view's params must be LinearLayout.LayoutParams for the cast. Setting them back asks
     * the parent to lay the view out again with weight 1.
     */
    private void resetWeights(View... viewArr) {
        for (View view : viewArr) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.weight = 1.0f;
            view.setLayoutParams(layoutParams);
        }
    }
}
