/*
 * Supplies the two pages of the delete inventory screen, a product selection list and a catalogue
 * selection list, wires both to the activity's selection listener and hands the live fragments
 * back to the activity.
 */
package com.soldebex.seller.inventory;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.soldebex.catalog.CatalogSelectionBuilder;
import com.soldebex.catalog.CatalogSelectionFragment;
import com.soldebex.catalog.InventoryPagerAdapter;
import com.soldebex.catalog.ProductListFragmentBuilder;
import com.soldebex.catalog.ProductSelectionFragment;

class DeleteInventoryPagerAdapter extends InventoryPagerAdapter {


    final DeleteInventoryActivity activity;

    public DeleteInventoryPagerAdapter(DeleteInventoryActivity activity, FragmentManager fm, Context context) {
        super(fm, context);

        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        switch (position) {
            case 0:
                // Inactive items are included, so anything in the inventory can be chosen for
                // deletion.
                fragment = new ProductListFragmentBuilder().setOnlyActiveInventory(false).build();
                ((ProductSelectionFragment) fragment).setCallback(activity.selectionListener);
                break;
            case 1:
                fragment = new CatalogSelectionBuilder().onlyActive(false).build();
                ((CatalogSelectionFragment) fragment).setCallback(activity.selectionListener);
                break;
        }

        // Positions other than 0 and 1 yield null.
        return fragment;

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // References are taken from the fragment the superclass returns here rather than from
        // getItem, so the activity points at the fragment actually placed in the pager.
        // SelectionChangeListener reads both references, so both pages must be instantiated before
        // a selection event.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);

        switch (position) {
            case 0:
                activity.productSelection = (ProductSelectionFragment) fragment;
                break;
            case 1:
                activity.catalogSelection = (CatalogSelectionFragment) fragment;
                break;
        }

        return fragment;

    }
}
