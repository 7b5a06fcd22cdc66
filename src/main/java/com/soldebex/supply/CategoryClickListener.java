/*
 * Handles taps on top-level rows: a leaf applies itself as the filter and reloads, and a parent
 * toggles its expansion.
 */
package com.soldebex.supply;

import android.view.View;

import com.soldebex.utils.Pair;

class CategoryClickListener implements View.OnClickListener {

    final CategoryAdapter adapter;
    final CategoryViewHolder holder;

    CategoryClickListener(CategoryAdapter adapter, CategoryViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(final View view) {
        int position = holder.getAdapterPosition();
        // A leaf becomes a filter of type 0 when named All and type 1 otherwise. Choosing the
        // current filter again only dismisses the sheet; a new one clears pendingScrollPosition,
        // relabels, dismisses and calls fetchCatalogs with "0".
        if (adapter.activity.categories.get(position).getSubCategories().isEmpty()) {
            int type = adapter.activity.categories.get(position).getName()
                    .equalsIgnoreCase("All") ? 0 : 1;
            if (adapter.isSameSelection(position, type)) {
                adapter.activity.sheetController.dismiss();
            } else {
                adapter.activity.pendingScrollPosition = -1;
                adapter.activity.currentFilter = Pair.create(type,
                        Pair.create(adapter.activity.categories.get(position).getId(),
                                adapter.activity.categories.get(position).getName()));
                adapter.activity.updateFilterLabel();
                adapter.activity.sheetController.dismiss();
                adapter.activity.contentAnimator.setDisplayedChild(0);
                adapter.activity.fetchCatalogs("0");
            }
        } else {
            // Captured before collapseCategory resets selectedPosition to -1. Expansion then
            // re-reads the adapter position, which reflects the rows just removed, so tapping the
            // open parent closes it and tapping another moves the expansion there.
            boolean sameCategoryPressed =
                    adapter.activity.selectedPosition == holder.getAdapterPosition();
            adapter.collapseCategory();
            if (!sameCategoryPressed) {
                adapter.expandCategory(holder.getAdapterPosition());
            }
        }
    }

}
