/*
 * Backs a RecyclerView that shows a product's images after one leading add-image item. Each
 * position's view type comes from viewTypes, which has one more entry than the image list: 0 is
 * the full-width add view when there are no images, 1 is the compact add view, 2 is a plain image
 * row and 3 is an image row with cover, view and delete actions. createImageHolder inflates the
 * layout for a type, and bindImageHolder fills it, mapping position p to image p - 1.
 * dismissOptionRows turns every type 3 back into type 2.
 */
package com.soldebex.seller.inventory;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldebex.R;
import com.soldebex.utils.ImageViewManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.MemoryPolicy;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProductImageAdapter extends RecyclerView.Adapter {

    private final static String TAG = ProductImageAdapter.class.getSimpleName();
    private Context context;
    /**
     * The list is kept by reference, so changes made elsewhere are only seen here once
     * resetViewTypes runs.
     */
    private List<ImageViewManager> images;

    ProductImageActionListener3 imageActionListener2;
    /**
     * Per-position view types, kept in step with getItemCount, which is images.size() + 1.
     */
    List<Integer> viewTypes;

    public ProductImageAdapter(Context context, List<ImageViewManager> images) {
        this.context = context;
        this.images = images;

        // first item is always the add-image view
        viewTypes =  new ArrayList<>(Collections.nCopies(images.size(), 2));
        if (images.size() == 0) {
            viewTypes.add(0, 0);
        }
        else {
            viewTypes.add(0, 1);
        }
    }

    // reset the viewTypes
    public void resetViewTypes() {
        // Call this after the image list changes, so viewTypes has images.size() + 1 entries
        // again; otherwise getItemViewType can go out of range.
        viewTypes =  new ArrayList<>(Collections.nCopies(images.size(), 2));
        if (images.size() == 0) {
            viewTypes.add(0, 0);
        }
        else {
            viewTypes.add(0, 1);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindImageHolder((ProductImageViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createImageHolder(parent, viewType);
    }

    // the images plus the add-image item
    @Override
    public int getItemCount() {

        // With 3 images there are 4 items: the add view at 0 and the images at 1 to 3.
        return images.size() + 1;
    }
    
    // the view type is taken from the viewTypes list
    @Override
    public int getItemViewType(int position) {
    
        // With no images this gives [0]; with 3 images it gives [1, 2, 2, 2].
        return viewTypes.get(position);
    }

    public void bindImageHolder(ProductImageViewHolder holder, int position) {

        // The full-width add view gets the white tint but no click listener here.
        if (holder.viewType == 0) {
            holder.addIcon.getDrawable().setColorFilter(
                    context.getResources().getColor(R.color.white),
                    PorterDuff.Mode.SRC_ATOP);
        }
        else if (holder.viewType == 1) {

            // Only the compact add view is given a click handler when it is bound.
            holder.addLayout.setOnClickListener(new AddImageClickListener2(this));
            holder.addIcon.getDrawable().setColorFilter(
                    context.getResources().getColor(R.color.white),
                    PorterDuff.Mode.SRC_ATOP);
        }
        else if (holder.viewType == 2) {
            // Shifts past the add item, so position 1 shows images.get(0).
            int index = position - 1;
            ImageViewManager lw = images.get(index);

            final RequestCreator request;

            // load from either the URL or a local file
            if (lw.url.startsWith("http")) {
                // Any value starting with http, https included, is loaded as a URL; anything else
                // is loaded as a local file path.
                request = Picasso.with(context).load(lw.url);
            }
            else {
                File file = new File(lw.url);
                request = Picasso.with(context).load(file);
            }

            // NO_CACHE skips Picasso's memory-cache lookup, so each bind decodes again. fit()
            // sizes the image to the target, and centerCrop fills it.
            request.memoryPolicy(MemoryPolicy.NO_CACHE, new MemoryPolicy[0]).fit().centerCrop().into(holder.coverImage);

            // Only the first image, the cover, shows the cover label.
            if (index == 0) {
                holder.coverText.setVisibility(View.VISIBLE);
            }
            else {
                holder.coverText.setVisibility(View.GONE);
            }
        }
        else if(holder.viewType == 3) {
            int index = position - 1;
            ImageViewManager lw = images.get(index);

            final RequestCreator request;

            // load from either the URL or a local file
            if (lw.url.startsWith("http")) {
                request = Picasso.with(context).load(lw.url);
            }
            else {
                File file = new File(lw.url);
                request = Picasso.with(context).load(file);
            }

            request.memoryPolicy(MemoryPolicy.NO_CACHE, new MemoryPolicy[0]).fit().centerCrop().into(holder.backgroundImage);

            // The first image is already the cover, so its choose-cover action is hidden.
            if (index == 0) {
                holder.chooseCoverAction.setVisibility(View.GONE);
            }
            else {
                holder.chooseCoverAction.setVisibility(View.VISIBLE);
            }

            // Each handler captures the image index, not the adapter position.
            holder.chooseCoverAction.setOnClickListener(new PrimaryClickHandler(this, index));
            holder.viewAction.setOnClickListener(new SecondaryClickHandler(this, index));
            holder.deleteAction.setOnClickListener(new TertiaryClickHandler(this, index));
        }
        else {
            Log.e("LOCAL_WIZARD","Unknown view type in onBindViewHolder: in " + getClass().getName());
        }
    }

    public ProductImageViewHolder createImageHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = null;

        if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.product_add_image_row_layout, parent, false);
        }
        else if (viewType == 0) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.product_add_image_full_row_layout, parent, false);

            // A MATCH_PARENT width is replaced by the parent's current width in pixels.
            if (v.getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT) {
                v.getLayoutParams().width = parent.getWidth();
            }
        }
        else if (viewType == 2) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.product_image_row_layout, parent, false);
        }
        else if (viewType == 3) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.product_image_options_row_layout, parent, false);
        }
        else {
            Log.e("LOCAL_WIZARD","Unknown view type in onCreateViewHolder: in "
                    + getClass().getName());
        }

        // An unknown type reaches here with v still null.
        return new ProductImageViewHolder(v, viewType, new CoverActionHandler(this));
    }

    public void setImageActionListener(ProductImageActionListener3 listener) {
        imageActionListener2 = listener;
    }

    /**
     * Every expanded row collapses back to a plain image, and only the changed positions are
     * redrawn.
     */
    public void dismissOptionRows() {

        for (int i = 0; i < viewTypes.size(); i++) {

            if (viewTypes.get(i) == 3) {

                viewTypes.set(i, 2);
                notifyItemChanged(i);    // notify for redraw
            }
        }
    }
}
