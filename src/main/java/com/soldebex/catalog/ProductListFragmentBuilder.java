package com.soldebex.catalog;

import android.os.Bundle;

import java.util.HashSet;

/**
 * ProductSelectionFragment receives these options only through its arguments Bundle, so the key
 * strings must match what reads them.
 */
public class ProductListFragmentBuilder {

    private boolean selectAll;

    private HashSet<String> selectedInventoryIds = null;

    private boolean onlyActiveInventory;

    /**
     * -1 means no padding was set. It is still written to the Bundle.
     */
    private int bottomPaddingPx = -1;

    /**
     * Set true if all the items to be selected by default.
     *
     * @param selectAll true if all should be selected by default.
     */
    public ProductListFragmentBuilder setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
        return this;
    }

    /**
     * Set inventory ids to be selected initially.
     */
    public ProductListFragmentBuilder setSelectedInventoryIds(HashSet<String> selectedInventoryIds) {
        this.selectedInventoryIds = selectedInventoryIds;
        return this;
    }

    /**
     * Set true to fetch only active inventory ids.
     */
    public ProductListFragmentBuilder setOnlyActiveInventory(boolean onlyActiveInventory) {
        this.onlyActiveInventory = onlyActiveInventory;
        return this;
    }

    public ProductListFragmentBuilder setBottomPaddingPx(int bottomPaddingPx) {
        this.bottomPaddingPx = bottomPaddingPx;
        return this;
    }

    public ProductSelectionFragment build() {
        Bundle args = new Bundle();
        // The key is left out entirely when no ids were given, so readers see it as absent rather
        // than null.
        if (selectedInventoryIds != null) {
            args.putSerializable("SELECTED_INVENT_IDS", selectedInventoryIds);
        }
        args.putBoolean("IS_SELECT_ALL", selectAll);
        args.putBoolean("ONLY_ACTIVE_INVENTORY", onlyActiveInventory);
        args.putInt("BOTTOM_PADDING_PX", bottomPaddingPx);

        ProductSelectionFragment fragment = new ProductSelectionFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
