/*
 * Shows product images in a RecyclerView, with one row per entry in the images list. Each
 * position's view type comes from a parallel selections list filled with 1, and 1 is the only type
 * that creates and binds a row. Taps on a row go through ProductImageRowClickListener to the
 * ProductImageSelectListener passed to the constructor.
 */
package com.soldebex.supply;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldebex.R;
import com.soldebex.utils.ImageViewManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProductImageAdapter extends RecyclerView.Adapter<ProductImageViewHolder> {
    private Context context;
    /**
     * Kept by reference, so changes the owner makes to this list appear here after a notify call.
     */
    private List<ImageViewManager> images;
    /**
     * Holds one entry per image and must be rebuilt with resetSelections whenever images changes
     * size; otherwise getItemViewType can index past its end.
     */
    private List<Integer> selections;
    ProductImageSelectListener listener;

    @Override
    public void onBindViewHolder(ProductImageViewHolder view, int position) {
        bindImage(view, position);
    }

    @Override
    public ProductImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return createImageViewHolder(viewGroup, type);
    }

    public ProductImageAdapter(Context context, List<ImageViewManager> images,
                               ProductImageSelectListener listener) {
        this.context = context;
        this.images = images;
        // Example: three images give selections of [1, 1, 1], so every row gets view type 1.
        this.selections = new ArrayList<>(Collections.nCopies(images.size(), Integer.valueOf(1)));
        this.listener = listener;
    }

    public void resetSelections() {
        this.selections = new ArrayList<>(Collections.nCopies(images.size(), Integer.valueOf(1)));
        // Rebuilds every row because the list may have grown or shrunk.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public int getItemViewType(int position) {
        return selections.get(position);
    }

    public void bindImage(ProductImageViewHolder view, int position) {
        // Type 1 loads the image URL with Picasso, fitted and centre-cropped to the view, and
        // hides the cover label; any other type only logs a warning.
        if (view.viewType == 1) {
            ImageViewManager managedImage = images.get(position);
            Picasso.with(context)
                    .load(managedImage.url)
                    .fit().centerCrop()
                    .into(view.image);
            view.coverText.setVisibility(View.GONE);
        } else {
            timber.log.Timber.w("Unknown view type in onBindViewHolder: %s", getClass().getName());
        }
    }

    public ProductImageViewHolder createImageViewHolder(ViewGroup viewGroup, final int viewType) {
        // Stays null for any view type other than 1.
        ProductImageViewHolder viewHolder = null;

        if (viewType == 1) {
            View sellerSingleProductPhotoView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_image_row_layout, viewGroup, false);
            viewHolder = new ProductImageViewHolder(sellerSingleProductPhotoView, viewType);
            // The listener keeps the holder rather than a position, so it reads the holder's
            // current position at tap time.
            sellerSingleProductPhotoView.setOnClickListener(new ProductImageRowClickListener(
                    ProductImageAdapter.this, viewHolder));
        } else {
            timber.log.Timber.w("Unknown view type in onCreateViewHolder: %s", getClass().getName());
        }
        return viewHolder;
    }
}
