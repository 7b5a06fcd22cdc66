/*
 * Binds loaded Catalog rows into a RecyclerView built on LoadingAdapter and keeps two parallel
 * lists. items2 holds the Catalog objects shared with the owning fragment, and the inherited items
 * list holds one view-type entry per catalog. After the shared list changes, resetItemTypes must
 * be called so the type list is rebuilt to the same length before the next bind. Each catalog row
 * gets a click handler that toggles its Catalog's selected flag. selectAll flips every flag and
 * reports through the CatalogSelectionListener, which must be set before selectAll is called.
 */
package com.soldebex.catalog;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.soldebex.R;
import com.soldebex.model.Catalog;
import com.soldebex.seller.LoadingAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import logging.core.AppLogger;

public class CatalogAdapter extends LoadingAdapter {

    /**
     * View type for catalog rows, used to fill the type list and checked first in
     * createCatalogViewHolder, so it has to differ from the inherited TYPE_PROGRESS.
     */
    private static final Integer VIEW_TYPE_CATALOG = 2;
    CatalogSelectionListener selectionListener;
    /**
     * The same list instance the caller passes in, not a copy, so catalogs the fragment appends
     * show up here on the next bind.
     */
    List<Catalog> items2;
    private Context context;

    public CatalogAdapter(Context context, List<Catalog> items) {
        this.context = context;
        this.items2 = items;
        // One VIEW_TYPE_CATALOG entry per catalog, e.g. three catalogs give [2, 2, 2].
        this.items = new ArrayList<>(Collections.nCopies(items.size(), VIEW_TYPE_CATALOG));
    }

    public void resetItemTypes() {
        // Rebuilding from items2.size() makes the type list match the catalogs again, e.g. 20
        // catalogs grown to 40 after a page load give 40 entries; every row is then redrawn.
        this.items = new ArrayList<>(Collections.nCopies(items2.size(), VIEW_TYPE_CATALOG));
        notifyDataSetChanged();
    }

    public void selectAll(boolean areSelected) {
        AppLogger.debug("changeSelectionForAll: areSelected %s", areSelected);
        for(Catalog catalog : items2) {
            catalog.selected = areSelected;
        }
        // selectionListener is used without a null check here, so setSelectionListener must have
        // been called first.
        selectionListener.onSelectAll(areSelected);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCatalogViewHolder(parent, viewType);
    }

    /**
     * Returns null for any viewType other than the two handled; progress holders use the
     * one-argument constructor, so they get no click listener.
     */
    public CatalogViewHolder createCatalogViewHolder(ViewGroup parent, int viewType) {
        CatalogViewHolder cvh = null;

        if(viewType == VIEW_TYPE_CATALOG) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_catalog_selection, parent, false);
            // ItemClickHandler keeps this adapter so that a click can toggle the Catalog in items2
            // at the clicked position.
            cvh = new CatalogViewHolder(v, new ItemClickHandler(this));
        } else if (viewType == TYPE_PROGRESS){
            cvh = new CatalogViewHolder(createProgressView(parent));
        }
        return cvh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CatalogViewHolder) holder, position);
    }

    public void bindViewHolder(CatalogViewHolder holder, int position) {
        // Progress rows have no Catalog behind them, so items2 is read only for non-progress
        // positions, at the same index.
        if (getItemViewType(position) != TYPE_PROGRESS) {
            Catalog catalog = items2.get(position);

            // The first URL is always loaded, because the response parser puts at least one URL
            // into each Catalog; tagging with the class name groups these Picasso requests.
            Picasso.with(context).load(catalog.imageUrls.get(0)).fit()
                    .centerCrop().tag(getClass().getName()).into(holder.thumbnailImage1);

            // With two images the first thumbnail sits at the left at 62% width, and the second
            // container is also 62% wide but starts at 30%, so the two overlap over 32% of the row
            // (from 0.30 to 0.62).
            if(catalog.imageUrls.size() > 1) {
                Picasso.with(context).load(catalog.imageUrls.get(1)).fit()
                        .centerCrop().tag(getClass().getName()).into(holder.thumbnailImage2);

                android.support.percent.PercentRelativeLayout.LayoutParams layoutParams1 =
                        (android.support.percent.PercentRelativeLayout.LayoutParams) holder.thumbnailImage1.getLayoutParams();
                // addRule with 0 removes CENTER_IN_PARENT and undoes the centering set when this
                // recycled row last showed a single image.
                layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                android.support.percent.PercentLayoutHelper.PercentLayoutInfo layoutInfo1 = layoutParams1.getPercentLayoutInfo();
                layoutInfo1.widthPercent = 0.62f;
                layoutInfo1.heightPercent = 1f;
                layoutInfo1.leftMarginPercent = 0f;

                holder.thumbnailImage1.setLayoutParams(layoutParams1);

                android.support.percent.PercentRelativeLayout.LayoutParams layoutParams2 =
                        (android.support.percent.PercentRelativeLayout.LayoutParams) holder.thumbnailContainer.getLayoutParams();
                layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                android.support.percent.PercentLayoutHelper.PercentLayoutInfo layoutInfo2 = layoutParams2.getPercentLayoutInfo();
                layoutInfo2.widthPercent = 0.62f;
                layoutInfo2.heightPercent = 1f;
                layoutInfo2.leftMarginPercent = 0.3f;

                holder.thumbnailContainer.setLayoutParams(layoutParams2);

            } else {

                android.support.percent.PercentRelativeLayout.LayoutParams layoutParams1 =
                        (android.support.percent.PercentRelativeLayout.LayoutParams) holder.thumbnailImage1.getLayoutParams();
                // A single image is centered; because rows are recycled, both branches set every
                // rule and percentage they touch.
                layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                android.support.percent.PercentLayoutHelper.PercentLayoutInfo layoutInfo1 = layoutParams1.getPercentLayoutInfo();
                layoutInfo1.widthPercent = 0.62f;
                layoutInfo1.heightPercent = 1f;
                layoutInfo1.leftMarginPercent = 0f;

                holder.thumbnailImage1.setLayoutParams(layoutParams1);

                // a single image: collapse the second thumbnail
                android.support.percent.PercentRelativeLayout.LayoutParams layoutParams2 =
                        (android.support.percent.PercentRelativeLayout.LayoutParams) holder.thumbnailContainer.getLayoutParams();
                android.support.percent.PercentLayoutHelper.PercentLayoutInfo layoutInfo2 = layoutParams2.getPercentLayoutInfo();
                layoutInfo2.widthPercent = 0f;
                layoutInfo2.heightPercent = 0f;
                layoutInfo2.leftMarginPercent = 0f;


                holder.thumbnailContainer.setLayoutParams(layoutParams2);
            }

            // The offer price wins when it is non-empty; the parser leaves it empty when the field
            // is absent or null.
            holder.titleText.setText(catalog.name);
            if (catalog.offerPrice.length() > 0)
                holder.priceText.setText(catalog.offerPrice);
            else
                holder.priceText.setText(catalog.price);
            holder.quantityText.setText(Integer.toString(catalog.productCount));
            if (catalog.productCount == 1)
                holder.productCountText.setText(" Product");

            // Visibility is set in both branches because the holder may be reused for a row in the
            // other state.
            if(catalog.selected) {
                holder.checkIcon.getDrawable().
                        setColorFilter(context.getResources().getColor(R.color.white),
                                PorterDuff.Mode.SRC_ATOP);
                holder.selectedOverlay.setVisibility(View.VISIBLE);
            } else {
                holder.selectedOverlay.setVisibility(View.GONE);
            }
        }
    }

    public void setSelectionListener(CatalogSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }
}
