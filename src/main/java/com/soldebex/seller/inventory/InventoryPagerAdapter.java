/*
 * Supplies one fragment per InventoryTab index and hands each live instance back to the activity's
 * fields. getItem builds a fragment only when the FragmentManager holds none for that page.
 * instantiateItem runs for new and restored fragments alike, so the activity references are set
 * there. The page count follows the number of tabs, so a new tab needs a case in both switches, in
 * the same order.
 */
package com.soldebex.seller.inventory;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.soldebex.utils.AppHelper;

public class InventoryPagerAdapter extends FragmentPagerAdapter {

    final InventoryActivity activity;

    public InventoryPagerAdapter(InventoryActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Page order must match the InventoryTab values: 0 and 1 are products, 2 and 3 are
        // catalogues.
        switch (position) {
            case 0:
                fragment = ActiveProductsFragment.newInstance();
                break;
            case 1:
                fragment = InventoryFragment.newInstance();
                break;
            case 2:
                fragment = ActiveCatalogsFragment.newInstance();
                break;
            case 3:
                fragment = InactiveCatalogueFragment.newInstance();
                break;
            default:
                AppHelper.logInvalidAdapterPosition(position);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return InventoryTab.values().length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass returns the existing fragment for this page if the FragmentManager still
        // holds one; otherwise it calls getItem.
        final Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Each cast relies on getItem having built the same class for the same index.
        switch (position) {
            case 0:
                activity.activeProductsFragment = (ActiveProductsFragment) fragment;
                break;
            case 1:
                activity.nonActiveProductsFragment = (InventoryFragment) fragment;
                break;
            case 2:
                activity.activeCatalogsFragment = (ActiveCatalogsFragment) fragment;
                break;
            case 3:
                activity.nonActiveCatalogsFragment = (InactiveCatalogueFragment) fragment;
                break;
            default:
                AppHelper.logInvalidAdapterPosition(position);
                break;
        }
        return fragment;
    }
}
