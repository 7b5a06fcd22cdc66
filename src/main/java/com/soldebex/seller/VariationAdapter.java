/*
 * Shows an editable list of variation name and quantity rows backed by the given list, which the
 * rows edit in place through their text watchers. Each holder gets one watcher per field and a
 * click forwarder when it is created, and binding points the watchers at the row's position. In
 * read-only mode the fields are disabled and the delete button is hidden.
 */
package com.soldebex.seller;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldebex.R;
import com.soldebex.model.VariationItem;

import java.util.List;

public class VariationAdapter extends RecyclerView.Adapter<VariationViewHolder> {

    List<VariationItem> variations;
    private Context context;
    private boolean readOnly;

    public VariationAdapter(Context context, List<VariationItem> variations, boolean readOnly) {
        this.context = context;
        this.variations = variations;
        this.readOnly = readOnly;
    }

    @Override
    public int getItemCount() {
        return variations.size();
    }

    @Override
    public void onBindViewHolder(VariationViewHolder rowHolder, int position) {
        final VariationItem variationItem = variations.get(position);

        // Must run before the setText calls below. setText fires the watchers, so pointing them at
        // the new position first makes them write this item's own values back instead of
        // overwriting the row bound previously.
        rowHolder.nameWatcher.setPosition(position);
        rowHolder.quantityWatcher.setPosition(position);

        rowHolder.nameField.setText(variationItem.name);
        rowHolder.quantityField.setText(variationItem.quantity);

        if (readOnly) {
            rowHolder.nameField.setEnabled(false);
            rowHolder.quantityField.setEnabled(false);
            rowHolder.deleteButton.setVisibility(View.GONE);
        } else {
            rowHolder.nameField.setEnabled(true);
            rowHolder.quantityField.setEnabled(true);
            rowHolder.deleteButton.setVisibility(View.VISIBLE);
            // A new listener is made on each bind so that it captures this row's position for the
            // delete callback.
            rowHolder.deleteButton.setOnClickListener(new VariationRowClickListener(this, position));
        }

    }

    @Override
    public VariationViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_variation_row_layout, viewGroup, false);

        return new VariationViewHolder(view, new VariationClickForwarder(this), new VariationTextWatcher(this, VariationField.NAME), new VariationTextWatcher(this, VariationField.QUANTITY));
    }

    /**
     * Read by the forwarders and row listeners; when it is null, clicks and deletes do nothing.
     */
    VariationActionListener itemListener;
    public void setItemListener(VariationActionListener listener) {
        itemListener = listener;
    }
}
