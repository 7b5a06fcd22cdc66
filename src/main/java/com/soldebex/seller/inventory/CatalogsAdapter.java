/*
 * Shows catalogs in a RecyclerView. Each row is either a collapsed catalog row (view type 2), an
 * expanded row of edit and share actions (view type 3), or the base class's progress row. The
 * items list keeps one such value per catalog. The constructor and both reset methods fill it with
 * 2s, setItemExpanded switches one position to 3, and collapseExpandedItems turns every 3 back to
 * 2. Each of these is followed by a RecyclerView notification so the affected rows are rebound.
 * createItemHolder inflates the layout for a type, and bindItem fills it: images, name, price and
 * count for type 2, or click handlers carrying the row position for type 3.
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
import android.widget.RelativeLayout;

import com.soldebex.R;
import com.soldebex.model.Catalog;
import com.soldebex.seller.LoadingAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CatalogsAdapter extends LoadingAdapter<RecyclerView.ViewHolder> {

    /**
     * Used as the Picasso context when loading thumbnails.
     */
    private Context context;
    /**
     * Caller's list held by reference, not copied; after its size changes, items must be rebuilt
     * through resetStates or resetAndNotifyInserted so both lists keep the same length.
     */
    private List<Catalog> catalogs;
    ProductItemListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds for every holder made here, since createItemHolder always returns an
        // ActiveProductViewHolder2, including for the progress type.
        bindItem((ActiveProductViewHolder2) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }


    public CatalogsAdapter(Context context, List<Catalog> data) {
        super();
        this.context = context;
        this.catalogs = data;
        // Every catalog starts collapsed; for example, three catalogs give items [2, 2, 2].
        this.items = new ArrayList<Integer>(Collections.nCopies(data.size(), 2));
    }

    public void resetStates() {
        // Collapses every row and rebinds the whole list; use after catalogs was replaced or
        // reordered.
        this.items = new ArrayList<Integer>(Collections.nCopies(catalogs.size(), 2));
        notifyDataSetChanged();
    }

    public void resetAndNotifyInserted(int position) {
        // Rebuilds the state from the current catalogs size, so the catalog must already be in the
        // shared list; only the insertion at position is announced.
        this.items = new ArrayList<Integer>(Collections.nCopies(catalogs.size(), 2));
        notifyItemInserted(position);
    }

    public void setItemExpanded(int position) {
        // Throws IndexOutOfBoundsException for a position outside items; several rows can be
        // expanded at once until collapseExpandedItems runs.
        items.set(position, 3);
        notifyItemChanged(position);
    }

    // view type 2 is the catalog row, 3 the expanded share row
    public void bindItem(ActiveProductViewHolder2 holder, int position) {
        // Progress rows need no binding.
        if (holder.viewType != TYPE_PROGRESS.intValue()) {
            if (holder.viewType == 2) {
                Catalog catalog = catalogs.get(position);

                // The first image is always loaded, so every catalog needs at least one URL;
                // get(0) throws on an empty list. The class-name tag groups all requests from this
                // adapter under one Picasso tag.
                Picasso.with(context)
                        .load(catalog.imageUrls.get(0))
                        .fit()
                        .centerCrop()
                        .tag(getClass().getName())
                        .into(holder.thumbnailImage1);
                if (catalog.imageUrls.size() > 1) {
                    Picasso.with(context)
                            .load(catalog.imageUrls.get(1))
                            .fit()
                            .centerCrop()
                            .tag(getClass().getName())
                            .into(holder.thumbnailImage2);
                    // Passing 0 removes the centering rule, because recycled holders may still
                    // carry it from the single-image branch.
                    PercentRelativeLayout.LayoutParams rParams = (PercentRelativeLayout.LayoutParams)holder.thumbnailImage1.getLayoutParams();
                    rParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                    PercentLayoutHelper.PercentLayoutInfo info = rParams.getPercentLayoutInfo();
                    float imageRatio=0.62f;
                    info.widthPercent = imageRatio;
                    info.heightPercent = 1.0f;
                    info.leftMarginPercent = 0.0f;
                    holder.thumbnailImage1.setLayoutParams(rParams);

                    PercentRelativeLayout.LayoutParams rParams2 = (PercentRelativeLayout.LayoutParams)holder.thumbnailImage2Layout.getLayoutParams();
                    rParams2.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                    PercentLayoutHelper.PercentLayoutInfo info2 = rParams2.getPercentLayoutInfo();
                    info2.widthPercent = imageRatio;
                    info2.heightPercent = 1.0f;
                    // The two 62%-wide images overlap: the first spans 0–62% of the row and the
                    // second 30–92%.
                    info2.leftMarginPercent = 0.3f;
                    holder.thumbnailImage2Layout.setLayoutParams(rParams2);

                } else {
                    PercentRelativeLayout.LayoutParams rParams = (PercentRelativeLayout.LayoutParams)holder.thumbnailImage1.getLayoutParams();
                    // -1 is RelativeLayout's TRUE value, so the lone image is centered.
                    rParams.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
                    PercentLayoutHelper.PercentLayoutInfo info = rParams.getPercentLayoutInfo();
                    float imageRatio=0.62f;
                    info.widthPercent = imageRatio;
                    info.heightPercent = 1.0f;
                    info.leftMarginPercent = 0.0f;
                    holder.thumbnailImage1.setLayoutParams(rParams);

                    PercentRelativeLayout.LayoutParams rParams2 = (PercentRelativeLayout.LayoutParams)holder.thumbnailImage2Layout.getLayoutParams();
                    PercentLayoutHelper.PercentLayoutInfo info2 = rParams2.getPercentLayoutInfo();
                    // Shrinking the second container to zero size hides it; both branches set
                    // every parameter because holders are reused between rows with one or two
                    // images.
                    info2.widthPercent = 0.0f;
                    info2.heightPercent = 0.0f;
                    info2.leftMarginPercent = 0.0f;
                    holder.thumbnailImage2Layout.setLayoutParams(rParams2);
                }

                holder.titleText.setText(catalog.name);

                // A non-empty offer price wins over the regular price; offerPrice must not be
                // null.
                if(catalog.offerPrice.length()>0){
                    holder.priceText.setText(catalog.offerPrice);
                }else {
                    holder.priceText.setText(catalog.price);
                }

                holder.quantityText.setText(Integer.toString(catalog.productCount));
                // The label is set only for a count of 1; for other counts the view keeps the text
                // it already has.
                if(catalog.productCount==1)
                    holder.productsText.setText(" Product");
            } else if (holder.viewType == 3) {

                // Each handler is built with this adapter and the position at bind time, so the
                // row must be rebound after positions shift.
                holder.editLayout.setOnClickListener(new IndexedClickListener(this, position));
                holder.shareWallLayout.setOnClickListener(new ShareOptionClickListener(this, position));
                holder.sharePageLayout.setOnClickListener(new ProductImageClickListener(this, position));
                holder.shareWaLayout.setOnClickListener(new ImageRowClickListener(this, position));
                holder.shareCommonLayout.setOnClickListener(new PositionShareClickListener(this, position));
                holder.shareCopyLayout.setOnClickListener(new ShareClickListener(this, position));

            } else {
                // An unmatched type is logged and the row is left unbound.
                Log.e("LOCAL_WIZARD", "Unknown view type in onBindViewHolder: in " + getClass().getName());
            }
        }
    }

    public ActiveProductViewHolder2 createItemHolder(ViewGroup parent, int viewType) {
        View v = null;
        // The type values match those bindItem handles: 2 for the catalog row layout, 3 for the
        // share row layout.
        if (viewType == 2) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.inventory_catalogues_row_layout, parent, false);
        } else if (viewType == 3) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.seller_inventory_catalogs_share_row_layout, parent, false);
        } else if (viewType == TYPE_PROGRESS.intValue()) {
            v = createProgressView(parent);
        } else {
            Log.e("LOCAL_WIZARD", "Unknown view type in onCreateViewHolder: in " + getClass().getName());
        }

        // Every holder gets its own item click listener wrapping this adapter.
        return new ActiveProductViewHolder2(v, viewType, new ImageAdapterItemClickListener(this));
    }

    public void setListener(ProductItemListener listener) {
        this.listener = listener;
    }

    public void collapseExpandedItems() {
        // Collapses all expanded rows and notifies each changed index; for example, [2, 3, 2, 3]
        // becomes [2, 2, 2, 2] with notifications for positions 1 and 3.
        for(int i=0;i<items.size();++i){
            if(items.get(i)==3) {
                items.set(i, 2);
                notifyItemChanged(i);
            }
        }
    }
}
