/*
 * Holds one variation row's two edit fields and its delete button. The name and quantity watchers
 * are attached once, at creation, and taps on the row are forwarded to a VariationClickListener
 * along with its position.
 */
package com.soldebex.seller;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.soldebex.R;

public class VariationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected EditText nameField;
    protected EditText quantityField;
    protected ImageView deleteButton;
    VariationClickListener clickListener;
    protected VariationTextWatcher nameWatcher;
    protected VariationTextWatcher quantityWatcher;

    public VariationViewHolder(View view, VariationClickListener clickListener, VariationTextWatcher nameWatcher, VariationTextWatcher quantityWatcher) {
        super(view);
        this.clickListener = clickListener;
        deleteButton = (ImageView) view.findViewById(R.id.variation_delete);
        nameField = (EditText) view.findViewById(R.id.variation_name);
        quantityField = (EditText) view.findViewById(R.id.variation_quantity);
        this.nameWatcher = nameWatcher;
        this.quantityWatcher = quantityWatcher;
        // The watchers are attached once and reused across binds, so the adapter must retarget
        // their position rather than add new watchers.
        nameField.addTextChangedListener(nameWatcher);
        quantityField.addTextChangedListener(quantityWatcher);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            // The position is read at tap time, so it matches the row currently bound.
            clickListener.onItemClick(view, getPosition());
        }
    }
}
