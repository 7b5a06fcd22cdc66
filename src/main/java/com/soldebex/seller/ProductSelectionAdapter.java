/*
 * Grid adapter for picking products, where each product is a tile showing its image, with a tick
 * mark and tint when its id is in the selectedIds set. The inherited items list holds one view
 * type per row, one TYPE_PRODUCT per product plus an optional progress entry, and must be rebuilt
 * through resetItems whenever the product list changes. Per-row click and long-click listeners
 * change the selection set and report through the SelectionListener.
 */
package com.soldebex.seller;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldebex.R;
import com.soldebex.model.Product;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class ProductSelectionAdapter extends LoadingAdapter<ProductViewHolder> {
    private Context context;
    private static final Integer TYPE_PRODUCT = 1;
    private List<Product> products = new ArrayList<>();
    /**
     * This is the caller's set object, passed in through the constructor, so selections made here
     * are visible to the caller.
     */
    HashSet<String> selectedIds = new HashSet<>();
    /**
     * -1 means unlimited selection; row clicks enforce the limit only when it is zero or more.
     */
    int maxSelection = -1;
    SelectionListener listener;

    /**
     * Gives the progress row four spans and each product tile one.
     */
    public GridLayoutManager.SpanSizeLookup spanSizeLookup = new ProductSpanSizeLookup(this);

    @Override
    public void onBindViewHolder(ProductViewHolder productViewHolder, int i) {
        bindItem(productViewHolder, i);
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    public ProductSelectionAdapter(Context context, List<Product> products, HashSet<String> selectedIds){
        this.context = context;
        this.products = products;
        this.selectedIds = selectedIds;
        // Items must mirror products, so three products give [1, 1, 1] here.
        this.items = new ArrayList<>(Collections.nCopies(products.size(), TYPE_PRODUCT));
    }

    public void resetItems(){
        this.items = new ArrayList<>(Collections.nCopies(products.size(), TYPE_PRODUCT));
        this.notifyDataSetChanged();
    }

    public void setMaxSelection(int max){
        this.maxSelection = max;
    }

    public void selectAll(boolean isSelect){
        // Clearing first means false deselects everything and true refills the set with every
        // product id. This requires setListener to have been called, because listener is used
        // without a null check.
        selectedIds.clear();
        if(isSelect) for (Product product : products) selectedIds.add(product.getId());
        listener.onSelectAllToggled(isSelect);
        notifyDataSetChanged();
    }

    /**
     * Counts only the ids of products in the current list, so selected ids that match no listed
     * product do not count toward maxSelection.
     */
    final int countSelected(){
        int count = 0;
        for(int i = 0; i < products.size(); i++){
            if(selectedIds.contains(products.get(i).getId()))
                count++;
        }
        return count;
    }

    public ProductViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View root = null;
        if(viewType == TYPE_PROGRESS){
            root = createProgressView(parent);
        } else if(viewType == TYPE_PRODUCT){
            root = LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_product_selection_row_layout, parent, false);
        }

        return new ProductViewHolder(root);
    }

    public void bindItem(ProductViewHolder holder, int position) {
        if(holder.getItemViewType() == TYPE_PROGRESS){
            return;
        }

        // The position indexes products directly, which relies on product rows coming before any
        // trailing progress entry.
        Product product = products.get(position);
        com.squareup.picasso.Picasso.with(context).load(product.getImageUrl())
                .fit()
                .centerCrop()
                .tag(this.getClass().getName())
                .into(holder.productImage);
        // Recycled holders must have both states reset here, or a tick left from another product
        // would remain.
        if(selectedIds.contains(product.getId())){
            holder.tickMark.setVisibility(View.VISIBLE);
            holder.tint.setVisibility(View.VISIBLE);
        } else {
            holder.tickMark.setVisibility(View.GONE);
            holder.tint.setVisibility(View.GONE);
        }
        holder.productImage.setVisibility(View.VISIBLE);
        // Each bind creates new listeners that capture this product, holder and position.
        holder.shareImageWrapper.setOnClickListener(new ProductRowClickListener(this, product, holder, position));

        holder.shareImageWrapper.setOnLongClickListener(new ProductRowLongClickListener(this, product, holder, position));
    }

    public void setListener(SelectionListener listener){
        this.listener = listener;
    }
}
