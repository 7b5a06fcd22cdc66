/*
 * Shows a list of catalogues in which each row keeps its own state in the inherited items list. A
 * row is 2 when it is a card showing images, title, price, count and stock label, and 3 when it is
 * an action row with edit and status buttons. createRow builds a holder typed by view type and
 * bindRow fills it from the matching catalogue. Every holder routes its clicks through
 * AdapterClickForwarder, which flips rows to 3. clearFlippedStates and the reset methods turn rows
 * back to 2.
 */
package com.soldebex.seller.inventory;

import android.content.Context;
import android.support.percent.PercentLayoutHelper;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldebex.R;
import com.soldebex.model.Catalog;
import com.soldebex.model.StockStatus;
import com.soldebex.seller.LoadingAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Row view types: 2 = catalogue card, 3 = flipped action row.
public class InventoryAdapter extends LoadingAdapter<RecyclerView.ViewHolder> {

    /**
     * This is the same list object the caller passed in, so the caller's edits show up on the next
     * bind.
     */
    private List<Catalog> catalogs;
    private Context context;
    /**
     * Package-visible so the click forwarder and the action listeners can reach it. It may be
     * null, and each of them checks before calling it.
     */
    InventoryActionListener2 listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((InventoryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRow(parent, viewType);
    }

    public InventoryAdapter(Context context, List<Catalog> items) {
        this.context = context;
        this.catalogs = items;
        // Every row starts as a card; three catalogues give [2, 2, 2].
        this.items = new ArrayList<>(Collections.nCopies(items.size(), Integer.valueOf(2)));
    }

    public void resetStates() {
        items = new ArrayList<>(Collections.nCopies(catalogs.size(), Integer.valueOf(2)));
        notifyDataSetChanged();
    }

    public void onItemRemoved(int position) {
        // The state list is sized from catalogs, so the caller must remove the entry before
        // calling this. With five catalogues and index 2 removed, the list becomes four 2s and any
        // flipped row goes back to a card.
        items = new ArrayList<>(Collections.nCopies(catalogs.size(), Integer.valueOf(2)));
        notifyItemRemoved(position);
    }

    public void onItemInserted(int position) {
        // The same rule as removal applies: insert into the catalogue list first, so the rebuilt
        // state list already holds the new row.
        items = new ArrayList<>(Collections.nCopies(catalogs.size(), Integer.valueOf(2)));
        notifyItemInserted(position);
    }

    public void bindRow(InventoryViewHolder holder, final int position) {
        // Progress rows have no catalogue behind them, so they are skipped before catalogs.get
        // runs.
        if (holder.type != TYPE_PROGRESS) {
            Catalog item = catalogs.get(position);
            StockStatus stockStatus = item.getStockStatus();
            if (holder.type == 2) {
                // Each catalogue needs at least one image URL. Tagging by class name groups these
                // Picasso requests so they can be paused or cancelled together.
                Picasso.with(context)
                        .load(item.imageUrls.get(0))
                        .fit()
                        .centerCrop()
                        .tag(getClass().getName())
                        .into(holder.thumbnail1);
                if (item.imageUrls.size() > 1) {
                    Picasso.with(context)
                            .load(item.imageUrls.get(1))
                            .fit()
                            .centerCrop()
                            .tag(getClass().getName())
                            .into(holder.thumbnail2);
                    // Holders are recycled between one-image and two-image rows, so each branch
                    // rewrites every percent value it uses. Here the first image spans 0 to 62
                    // percent of the width and the second runs from 30 to 92, so they overlap by
                    // 32 percent.
                    PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) holder.thumbnail1.getLayoutParams();
                    params.addRule(13, 0);
                    PercentLayoutHelper.PercentLayoutInfo info = params.getPercentLayoutInfo();
                    info.widthPercent = 0.62f;
                    info.heightPercent = 1.0f;
                    info.leftMarginPercent = 0;
                    holder.thumbnail1.setLayoutParams(params);
                    params = (PercentRelativeLayout.LayoutParams) holder.thumbnail2Container.getLayoutParams();
                    params.addRule(13, 0);
                    info = params.getPercentLayoutInfo();
                    info.widthPercent = 0.62f;
                    info.heightPercent = 1.0f;
                    info.leftMarginPercent = 0.3f;
                    holder.thumbnail2Container.setLayoutParams(params);
                } else {
                    // A single image keeps the 62 percent width but uses anchor -1 for rule 13.
                    // The second container collapses to zero size, which hides an image left over
                    // from an earlier bind.
                    PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) holder.thumbnail1.getLayoutParams();
                    params.addRule(13, -1);
                    PercentLayoutHelper.PercentLayoutInfo info = params.getPercentLayoutInfo();
                    info.widthPercent = 0.62f;
                    info.heightPercent = 1.0f;
                    info.leftMarginPercent = 0;
                    holder.thumbnail1.setLayoutParams(params);
                    params = (PercentRelativeLayout.LayoutParams) holder.thumbnail2Container.getLayoutParams();
                    info = params.getPercentLayoutInfo();
                    info.widthPercent = 0;
                    info.heightPercent = 0;
                    info.leftMarginPercent = 0;
                    holder.thumbnail2Container.setLayoutParams(params);
                }
                holder.title.setText(item.name);
                // A non-empty offer price replaces the regular price.
                if (item.offerPrice.length() > 0) {
                    holder.price.setText(item.offerPrice);
                } else {
                    holder.price.setText(item.price);
                }
                holder.quantity.setText(Integer.toString(item.productCount));
                if (item.productCount == 1) {
                    holder.typeView.setText(" Product");
                }
                // Inactive and out-of-stock catalogues get a visible label. Any other status hides
                // it with INVISIBLE, which still keeps its space in the layout.
                if (stockStatus == StockStatus.IN_ACTIVE) {
                    holder.productTypeView.setText(context.getString(R.string.inactive));
                    holder.productTypeView.setVisibility(View.VISIBLE);
                } else if (stockStatus == StockStatus.OUT_OF_STOCK) {
                    holder.productTypeView.setText(context.getString(R.string.out_of_stock));
                    holder.productTypeView.setVisibility(View.VISIBLE);
                } else {
                    holder.productTypeView.setVisibility(View.INVISIBLE);
                }
            } else if (holder.type == 3) {
                // These listeners capture the position and stock status at bind time. They are
                // replaced on every rebind, so a rebound row reports fresh values.
                holder.editAction.setOnClickListener(new RowClickListener2(this, position));
                holder.activateAction.setOnClickListener(new StatusClickListener(this, stockStatus, position));
            } else {
                Log.e("LOCAL_WIZARD", "Unknown view type in onBindViewHolder: in " + this.getClass().getName());
            }
        }
    }

    public InventoryViewHolder createRow(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == 2) {
            view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.inventory_catalogues_row_layout, parent, false);
            // Card rows hide their tap wrapper as soon as they are inflated.
            view.findViewById(R.id.tap_wrapper).setVisibility(View.GONE);
        } else if (viewType == 3) {
            view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.row_flip_nonactive_catalogs, parent, false);
        } else if (viewType == TYPE_PROGRESS) {
            view = createProgressView(parent);
        } else {
            Log.e("LOCAL_WIZARD", "Unknown view type in onCreateViewHolder: in " + this.getClass().getName());
        }
        return new InventoryViewHolder(view, viewType, new AdapterClickForwarder(this));
    }

    public void setListener(InventoryActionListener2 listener) {
        this.listener = listener;
    }

    /**
     * Only rows that were flipped get notified, one change each, so cards that never flipped are
     * not rebound.
     */
    public void clearFlippedStates() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).intValue() == 3) {
                items.set(i, 2);
                notifyItemChanged(i);
            }
        }
    }
}
