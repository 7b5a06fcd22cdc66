/*
 * Applies a tapped subcategory as the filter, closing the sheet and reloading catalogs unless it
 * is already the active filter.
 */
package com.soldebex.supply;

import android.view.View;

import com.soldebex.utils.Pair;

class SubCategoryClickListener implements View.OnClickListener {

    final CategoryAdapter adapter;
    final SubCategoryViewHolder holder;

    SubCategoryClickListener(CategoryAdapter adapter, SubCategoryViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(final View view) {
        int position = holder.getAdapterPosition();
        // Subcategory filters use type 1 for a row named All and type 2 otherwise, one step above
        // the top-level types.
        int type = adapter.activity.categories.get(position).getName()
                .equalsIgnoreCase("All") ? 1 : 2;
        if (adapter.isSameSelection(position, type)) {
            adapter.activity.sheetController.dismiss();
        } else {
            // Remembering the expanded parent lets bindCategory highlight that parent, and
            // bindSubCategory highlight this child, on later binds.
            adapter.activity.pendingScrollPosition = adapter.activity.selectedPosition;
            adapter.activity.currentFilter = Pair.create(type,
                    Pair.create(adapter.activity.categories.get(position).getId(),
                            adapter.activity.categories.get(position).getName()));
            adapter.activity.updateFilterLabel();
            adapter.activity.sheetController.dismiss();

            adapter.activity.contentAnimator.setDisplayedChild(0);
            adapter.activity.fetchCatalogs("0");
        }
    }

}
