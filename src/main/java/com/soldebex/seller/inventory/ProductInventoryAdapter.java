/*
 * Recycler adapter for the seller's product rows, built on a loading adapter that can show a
 * progress row. It keeps the product list by reference alongside a parallel list of row types in
 * items, and binds each product's image, stats, price, quantity and size names into a
 * ProductViewHolder. Row clicks pass through a RowClickForwarder to the ProductClickListener2 that
 * is set at the time of the click.
 */
package com.soldebex.seller.inventory;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldebex.R;
import com.soldebex.model.Product;
import com.soldebex.model.Variation;
import com.soldebex.seller.LoadingAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProductInventoryAdapter extends LoadingAdapter<RecyclerView.ViewHolder> {


    private Context context;
    /**
     * Kept by reference, not copied, so the caller's additions appear once items is rebuilt.
     */
    private List<Product> products;
    ProductClickListener2 listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindProductViewHolder((ProductViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProductViewHolder(parent, viewType);
    }

    public ProductInventoryAdapter(Context context, List<Product> products) {
        this.context = context;
        this.products = products;
        // every row starts out with view type 1 (product row)
        this.items = new ArrayList<>(Collections.nCopies(products.size(), 1));
    }


    public ProductViewHolder createProductViewHolder(ViewGroup parent, int viewType) {
        // Both view types get a ProductViewHolder; binding returns early for progress rows, so
        // those holders' product fields are never used.
        View view = null;
        if (viewType == TYPE_PROGRESS) {
            view = createProgressView(parent);
        } else if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.seller_inventory_products_row_layout, parent, false);
        }
        return new ProductViewHolder(view, new RowClickForwarder(this));
    }

    public void bindProductViewHolder(ProductViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_PROGRESS) {
            return;
        }
        Product product = products.get(position);

        // The tag lets these loads be paused or cancelled as a group.
        Picasso.with(context).load(product.getImageUrl()).fit().centerCrop().tag(getClass().getName()).into(holder.thumbnail);
        holder.tapWrapper.setVisibility(View.GONE);

        holder.viewsCountText.setText(product.getViewsCount());
        holder.orderCountText.setText(product.getOrderCount());
        holder.likesCountText.setText(product.getLikesCount());

        holder.titleText.setText(product.getTitle());
        // A non-empty offer price replaces the regular price; null and empty both fall back to the
        // regular price.
        if (!TextUtils.isEmpty(product.getOfferPrice()))
            holder.priceText.setText(product.getOfferPrice());
        else
            holder.priceText.setText(product.getPrice());
        holder.quantityText.setText(Integer.toString(product.getQuantity()));

        // Variation names are joined with ", ", so S, M and L give "S, M, L". With no variations
        // the sizes row is hidden.
        String sizeString = "";
        boolean isFirstItem = true;
        for (int i = 0; i < product.getVariations().size(); i++) {
            if (!isFirstItem)
                sizeString += ", ";
            sizeString += product.getVariations().get(i).name();
            isFirstItem = false;
        }
        if (sizeString.length() > 0) {
            holder.sizesWrapper.setVisibility(View.VISIBLE);
            holder.sizesText.setText(sizeString);
        } else {
            holder.sizesWrapper.setVisibility(View.GONE);
        }
    }
    public void setListener(ProductClickListener2 listener){
        this.listener = listener;
    }
    /**
     * Rebuilds items as one product entry per current product, with no progress entry, then
     * redraws everything. Call this after the product list changes size.
     */
    void resetQuantities() {
        items = new ArrayList<>(Collections.nCopies(products.size(), 1));
        notifyDataSetChanged();
    }
}
