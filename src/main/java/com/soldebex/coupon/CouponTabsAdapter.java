/*
 * Supplies the two pages of the coupon editor's pager: page 0 lists products and page 1 lists
 * catalogs, each limited to active items. When the activity already holds a coupon, each page is
 * built with that coupon's all-selected flag and its saved ids preselected; otherwise the page
 * starts with nothing chosen. Both pages report selection changes through the activity's shared
 * selectionCallback. instantiateItem stores each live fragment back on the activity, so other
 * listeners can read the current selection from it.
 */
package com.soldebex.coupon;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.soldebex.catalog.CatalogSelectionBuilder;
import com.soldebex.catalog.CatalogSelectionFragment;
import com.soldebex.catalog.InventoryPagerAdapter;
import com.soldebex.catalog.ProductListFragmentBuilder;
import com.soldebex.catalog.ProductSelectionFragment;
import com.soldebex.utils.AppHelper;

import timber.log.Timber;

class CouponTabsAdapter extends InventoryPagerAdapter {

    final CouponGenerateActivity activity;

    public CouponTabsAdapter(CouponGenerateActivity activity,
                             FragmentManager fm, Context context) {
        super(fm, context);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // The 55 dp bottom padding is passed only to the product page; the catalog builder is
        // given no padding.
        int bottomPadding = AppHelper.dpToPx(55);
        switch (position) {
            case 0:
                if (activity.coupon != null) {
                    // preselect the coupon's products
                    fragment = new ProductListFragmentBuilder()
                            .setSelectAll(activity.coupon.areAllSelected())
                            .setSelectedInventoryIds(activity.coupon.getProductIds())
                            .setOnlyActiveInventory(true).setBottomPaddingPx(bottomPadding)
                            .build();
                } else {
                    fragment = new ProductListFragmentBuilder().setOnlyActiveInventory(true)
                            .setBottomPaddingPx(bottomPadding)
                            .build();
                }
                // assign product fragment a callback
                ((ProductSelectionFragment) fragment).setCallback(activity.selectionCallback);
                break;
            case 1:
                if (activity.coupon != null) {
                    // preselect the coupon's catalogs
                    fragment = new CatalogSelectionBuilder()
                            .selectAll(activity.coupon.areAllSelected())
                            .selectedIds(activity.coupon.getCatalogIds())
                            .onlyActive(true)
                            .build();
                } else {
                    fragment = new CatalogSelectionBuilder()
                            .onlyActive(true)
                            .build();
                }
                // assign catalog fragment a callback
                ((CatalogSelectionFragment) fragment).setCallback(activity.selectionCallback);
                break;
            // Positions other than 0 and 1 are only logged, and getItem then returns null.
            default:
                Timber.w("Fragment getItem invalid position: %d", position);
        }

        return fragment;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The fragment returned here, not one built in getItem, is what gets stored on the
        // activity. SelectAllSwitchListener and SelectionChangeListener read these fields, and the
        // switch listener skips its work while either field is still null.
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
