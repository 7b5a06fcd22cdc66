/*
 * Binds a list of Product objects to RecyclerView rows and tracks row selection in the items list
 * inherited from LoadingAdapter, one entry per product, 0 for unselected and 1 for selected. View
 * type 0 is the product card and type 1 is the flip side with edit and activate actions;
 * TYPE_PROGRESS is the loading row. Row events reach a ProductEventListener through small click
 * listeners that each hold the adapter and a position.
 */
package com.soldebex.seller.inventory;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldebex.R;
import com.soldebex.model.Product;
import com.soldebex.model.StockStatus;
import com.soldebex.seller.LoadingAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProductAdapter extends LoadingAdapter<RecyclerView.ViewHolder> {
    /**
     * Gets the select, edit, activate and restock events; it may be null, and each caller checks
     * for that.
     */
    ProductEventListener listener;
    private Context context;
    private List<Product> products;

    public ProductAdapter(Context context, List<Product> products) {
        this.context = context;
        // The caller's list itself is kept, so any change to it must be followed by the notify
        // methods below.
        this.products = products;
        // items starts with one 0 per product; for example, 3 products give [0, 0, 0].
        items = new ArrayList<Integer>(Collections.nCopies(products.size(), 0));
    }


    public void clearSelection() {
        // Rebuilding items drops every selection and sizes the list to the current product count.
        items = new ArrayList<Integer>(Collections.nCopies(products.size(), 0));
        notifyDataSetChanged();
    }

    public void onItemRemoved(int position) {
        // items is rebuilt from products.size(), so the product must already be gone from the list
        // when this is called.
        items = new ArrayList<Integer>(Collections.nCopies(products.size(), 0));
        notifyItemRemoved(position);
    }

    public void onItemInserted(int position) {
        // For the same reason, call this only after the product has been added to the list.
        items = new ArrayList<Integer>(Collections.nCopies(products.size(), 0));
        notifyItemInserted(position);
    }

    public void bindProductHolder(InventoryViewHolder2 holder, int position) {
        int viewType = holder.viewType;
        // Progress rows have no product and nothing to bind.
        if (viewType != TYPE_PROGRESS) {
            final Product product = products.get(position);
            StockStatus stockStatus = product.getStockStatus();
            if (viewType == 0) {
                Picasso.with(context)
                        .load(product.getImageUrl())
                        .fit()
                        .centerCrop().tag(this.getClass().getName())
                        .into(holder.thumbnailImage);
                holder.viewsCountText.setText(product.getViewsCount());
                holder.orderCountText.setText(product.getOrderCount());
                holder.likesCountText.setText(product.getLikesCount());
                holder.titleText.setText(product.getTitle());
                // The offer price replaces the regular price whenever it is non-empty.
                if (!TextUtils.isEmpty(product.getOfferPrice()))
                    holder.priceText.setText(product.getOfferPrice());
                else
                    holder.priceText.setText(product.getPrice());
                holder.quantityText.setText(Integer.toString(product.getQuantity()));

                // Joins variation names with commas, so S, M and L become "S, M, L"; with no
                // variations the sizes block is hidden.
                String sizes = "";
                boolean first = true;
                for (int i = 0; i < product.getVariations().size(); i++) {
                    if (!first) {
                        sizes += ", ";
                    }
                    sizes += product.getVariations().get(i).name();
                    first = false;
                }
                if (sizes.length() > 0){
                    holder.sizesWrapper.setVisibility(View.VISIBLE);
                    holder.sizesText.setText(sizes);
                }else{
                    holder.sizesWrapper.setVisibility(View.GONE);
                }

                if (stockStatus == StockStatus.IN_ACTIVE) {
                    holder.productTypeText.setText(context.getString(R.string.inactive));
                    holder.productTypeText.setVisibility(View.VISIBLE);
                } else if (stockStatus == StockStatus.OUT_OF_STOCK) {
                    holder.productTypeText.setText(context.getString(R.string.out_of_stock));
                    holder.productTypeText.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the label's space in the layout.
                    holder.productTypeText.setVisibility(View.INVISIBLE);
                }

                // The supply label shows only when the product has a supplier.
                if (product.getSupplier() == null) {
                    holder.supplyProductText.setVisibility(View.GONE);
                } else {
                    holder.supplyProductText.setVisibility(View.VISIBLE);
                }
            } else if (viewType == 1) {
                // New click listeners are set on each bind, so they hold the current position and
                // stock status.
                holder.editAction.setOnClickListener(new ProductClickListener4(this, position));
                holder.activateAction.setOnClickListener(new ProductActionClickListener(this, stockStatus, position));
            } else {
                Log.e("LOCAL_WIZARD", "Unknown view type in onBindViewHolder: in " + this.getClass().getName());
            }
        }
    }

    public InventoryViewHolder2 createProductHolder(ViewGroup parent, int viewType) {
        View v = null;
        if (viewType == 0) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.seller_inventory_products_row_layout, parent, false);
            // The tap wrapper in this row layout is hidden for this list.
            v.findViewById(R.id.tap_wrapper).setVisibility(View.GONE);
        } else if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_flip_nonactive_catalogs, parent, false);
        } else if (viewType == TYPE_PROGRESS) {
            v = createProgressView(parent);
        } else {
            Log.e("LOCAL_WIZARD", "Unknown view type in onCreateViewHolder: in " + this.getClass().getName());
        }

        // Every holder gets a ProductSelectListener2, which marks its row selected when tapped.
        return new InventoryViewHolder2(v, viewType, new ProductSelectListener2(this));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bindProductHolder((InventoryViewHolder2) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder = createProductHolder(parent, viewType);
        return holder;
    }


    public void setListener(ProductEventListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike clearSelection, this clears only the rows set to 1 and refreshes each of them
     * separately.
     */
    public void resetSelections() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == 1) {
                items.set(i, 0);
                notifyItemChanged(i);
            }
        }
    }
}
