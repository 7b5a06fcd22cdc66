package com.soldebex.seller;

import android.view.View;

import com.soldebex.model.VariationItem;

/**
 * Clicking adds a blank variation row.
 */
class AddVariationClickListener implements View.OnClickListener {

    final VariationSelectorActivity activity;

    AddVariationClickListener(final VariationSelectorActivity activity) {
        this.activity = activity;
    }

    /**
     * The new row starts with both fields empty; rows still empty in both fields are dropped when
     * saving.
     */
    @Override
    public void onClick(View view) {
        activity.variations.add(new VariationItem("", ""));
        activity.variationAdapter.notifyDataSetChanged();
    }
}
