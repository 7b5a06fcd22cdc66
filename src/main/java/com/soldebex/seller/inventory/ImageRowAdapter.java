/*
 * Shows a product's images in a RecyclerView behind one extra leading row: position 0 is an add
 * control, and row p shows images.get(p - 1). The parallel viewTypes list picks each row's layout:
 * 0 is the full-width add row used when there are no images, 1 the add tile shown beside images, 2
 * a plain image and 3 an image with view and delete actions. Row taps go through
 * AdapterRowClickHandler, which turns a 2 into a 3, and clearSelection turns every 3 back.
 */
package com.soldebex.seller.inventory;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldebex.R;
import com.soldebex.utils.ImageViewManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageRowAdapter extends RecyclerView.Adapter<ImageRowViewHolder> {

    private List<ImageViewManager> images;
    private Context context;
    /**
     * Sized images.size() + 1 by the constructor and by refresh, with the add row at index 0.
     * Example: two images give [1, 2, 2]; none gives [0].
     */
    List<Integer> viewTypes;
    /**
     * May be null; each click class here checks it before calling.
     */
    ImageRowListener listener;

    public ImageRowAdapter(Context context, List<ImageViewManager> images) {
        this.context = context;
        // The list is held by reference, so refresh must follow any change to it to keep viewTypes
        // in step with getItemCount.
        this.images = images;
        //Adding 1 for AddImageRow
        viewTypes = new ArrayList<>(Collections.nCopies(images.size(), 2));
        if (images.size() == 0) {
            viewTypes.add(0, 0);
        } else
            viewTypes.add(0, 1);
    }

    public void refresh() {
        // Rebuilding from scratch also returns any selected type-3 row to plain before every row
        // is redrawn.
        viewTypes = new ArrayList<>(Collections.nCopies(images.size(), 2));
        if (images.size() == 0) {
            viewTypes.add(0, 0);
        } else
            viewTypes.add(0, 1);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One more than the image count for the leading add row; with no images this is 1.
        return images.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypes.get(position);
    }

    @Override
    public void onBindViewHolder(ImageRowViewHolder holder, int position) {
        if (holder.viewType == 0) {
            //Full-width add view, handled by the row click
        } else if (holder.viewType == 1) {
            //Add Image View
            holder.addLayout.setOnClickListener(new AddImageClickListener(this));
        } else if (holder.viewType == 2) {
            //Image view
            ImageViewManager row = images.get(position - 1);
            (row.url.startsWith("http")
                    ? com.squareup.picasso.Picasso.with(context).load(row.url)
                    : com.squareup.picasso.Picasso.with(context).load(new File(row.url)))
                    .memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE)
                    .fit()
                    .centerCrop()
                    .into(holder.image);
        } else if (holder.viewType == 3) {
            //Image with edit/delete actions
            int imagePosition = position - 1;
            // Row 0 is the add row, so row 3 shows images.get(2). URLs starting with http load
            // from the network; anything else loads as a local file path, skipping Picasso's
            // memory cache.
            ImageViewManager row = images.get(imagePosition);
            (row.url.startsWith("http")
                    ? com.squareup.picasso.Picasso.with(context).load(row.url)
                    : com.squareup.picasso.Picasso.with(context).load(new File(row.url)))
                    .memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE)
                    .fit()
                    .centerCrop()
                    .into(holder.backgroundImage);
            // Both actions get the image index, not the row position, so listeners can index the
            // images list directly.
            holder.viewAction.setOnClickListener(new EditImageClickListener(this, imagePosition));
            holder.deleteAction.setOnClickListener(new DeleteImageClickListener(this, imagePosition));
        } else
            Log.e("LOCAL_WIZARD", "Unknown view type in onBindViewHolder: in " + getClass().getName());
    }

    @Override
    public ImageRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        if (viewType == 1) {
            itemView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.product_add_image_row_layout, parent, false);
        } else if (viewType == 0) {
            itemView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.catalogue_add_image_full_row_layout, parent, false);
            // Replaces MATCH_PARENT with the parent's current pixel width, sizing the full-width
            // add row to the list itself.
            if (itemView.getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT) {
                itemView.getLayoutParams().width = parent.getWidth();
            }
        } else if (viewType == 2) {
            itemView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.product_image_row_layout, parent, false);
        } else if (viewType == 3) {
            itemView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.catalog_image_options_row_layout, parent, false);
        } else {
            Log.e("LOCAL_WIZARD", "Unknown view type in onCreateViewHolder: in " + getClass().getName());
        }

        return new ImageRowViewHolder(itemView, viewType, new AdapterRowClickHandler(this));
    }

    public void setListener(ImageRowListener listener) {
        this.listener = listener;
    }

    public void clearSelection() {
        // Only rows currently in type 3 are reverted, and each is redrawn on its own; other rows
        // are untouched.
        for (int i = 0; i < viewTypes.size(); i++) {
            if (viewTypes.get(i) == 3) {
                viewTypes.set(i, 2);
                notifyItemChanged(i);
            }
        }
    }
}
