/*
 * Collects the selection options for a CatalogSelectionFragment and packs them into its argument
 * Bundle under the keys the fragment reads in onCreateView. Both flags default to false.
 */
package com.soldebex.catalog;

import android.os.Bundle;

import java.util.HashSet;

public class CatalogSelectionBuilder {

    private HashSet<String> selectedIds = null;
    private boolean selectAll, onlyActive;

    public CatalogSelectionBuilder selectAll(boolean select) {
        this.selectAll = select;
        return this;
    }

    public CatalogSelectionBuilder selectedIds(HashSet<String> selectedIds) {
        this.selectedIds = selectedIds;
        return this;
    }

    public CatalogSelectionBuilder onlyActive(boolean active) {
        this.onlyActive = active;
        return this;
    }

    public CatalogSelectionFragment build() {
        Bundle args = new Bundle();

        // The id set is written only when one was given; without it the fragment keeps its empty
        // preselection, and it copies the set when it reads it.
        if (selectedIds != null)
            args.putSerializable("SELECTED_INVENT_IDS", selectedIds);

        args.putBoolean("IS_SELECT_ALL", selectAll);
        args.putBoolean("ONLY_ACTIVE_INVENTORY", onlyActive);

        CatalogSelectionFragment fragment = new CatalogSelectionFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
