/*
 * Binds per-product analytics rows from a list of CartItem into a RecyclerView, loading each
 * thumbnail with Picasso and showing or hiding the offer and margin views per item. Binding the
 * last row calls the load-more listener, which is how the activity asks for the next page. The
 * adapter keeps the same list object it was given, so the caller adds items to that list and calls
 * notifyDataSetChanged to show them.
 */
package com.soldebex.seller;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldebex.R;
import com.soldebex.model.CartItem;

import java.util.List;

public class ProductAnalyticsAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The caller's list itself, not a copy; getItemCount reads its current size.
     */
    private List<CartItem> products;
    /**
     * Optional; while null, reaching the last row triggers no paging.
     */
    ProductActionListener loadMoreListener;

    public ProductAnalyticsAdapter(Context context, List<CartItem> list) {
        this.context = context;
        this.products = list;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createProductViewHolder, so the cast to ProductViewHolder2
        // holds.
        ProductViewHolder2 productViewHolder = (ProductViewHolder2) holder;
        bindProduct(productViewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProductViewHolder(parent, viewType);
    }

    public void bindProduct(ProductViewHolder2 holder, int position) {
        // Fires when the last position is bound; with 50 items, binding position 49 calls
        // onLoadMore before that row is filled, and again each time that row is rebound.
        if (position >= getItemCount() - 1 && loadMoreListener != null)
            loadMoreListener.onLoadMore();
        CartItem product = products.get(position);
        // Tagging every request with the class name puts them under one Picasso tag, so they can
        // be paused or cancelled as a group.
        com.squareup.picasso.Picasso.with(context).load(product.imageUrl).fit()
                .centerInside().tag(getClass().getName()).into(holder.thumbnail);
        holder.thumbnail.setVisibility(View.VISIBLE);
        // The row's text views receive sku, color, size, mrp and sellingPrice in this order; a
        // change to the row layout must keep this mapping.
        holder.viewsCount.setText(product.sku);
        holder.orderCount.setText(product.color);
        holder.likesCount.setText(product.size);
        holder.title.setText(product.mrp);
        holder.price.setText(product.sellingPrice);
        // An empty offerPrice hides both the tag and the value; offerPrice must be non-null, since
        // length() is called on it.
        if (product.offerPrice.length() > 0) {
            holder.offerPriceTag.setVisibility(View.VISIBLE);
            holder.offerPrice.setVisibility(View.VISIBLE);
            holder.offerPrice.setText(product.offerPrice);
        } else {
            holder.offerPriceTag.setVisibility(View.GONE);
            holder.offerPrice.setVisibility(View.GONE);
        }
        // Both branches set visibility explicitly, because recycled holders keep whatever the
        // previous product left.
        if (product.priceEntered) {
            holder.margin.setText(product.savings);
            holder.marginTag.setVisibility(View.VISIBLE);
            holder.margin.setVisibility(View.VISIBLE);
        } else {
            holder.margin.setVisibility(View.GONE);
            holder.marginTag.setVisibility(View.GONE);
        }
    }

    public ProductViewHolder2 createProductViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .analytics_product_row_layout, parent, false);
        // Clicks on the row are routed through an ItemClickForwarder bound to this adapter.
        return new ProductViewHolder2(view, new ItemClickForwarder(this));
    }

    public void setLoadMoreListener(ProductActionListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
}
