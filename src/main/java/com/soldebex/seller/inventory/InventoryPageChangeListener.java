/*
 * Keeps the inventory activity's tab indicator, tab UI and analytics in step with the view pager.
 * The activity's lastTabState and doAnimateIndicator fields carry state between these callbacks.
 */
package com.soldebex.seller.inventory;

import android.support.v4.view.ViewPager;

class InventoryPageChangeListener implements ViewPager.OnPageChangeListener {

    final InventoryActivity activity;

    InventoryPageChangeListener(InventoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The indicator animates live only while the scroll's left page is an active tab and the
        // activity allows it. The flag is set back to true once scrolling goes idle.
        if (position != InventoryTab.PRODUCTS_INACTIVE.value &&
                position != InventoryTab.CATALOGS_INACTIVE.value && activity.doAnimateIndicator) {
            activity.updateTabIndicator(position, positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        InventoryTab currentState = InventoryTab.fromPosition(position);
        // This is true on the first selection, when no tab is recorded yet, and when moving
        // between the product and catalogue groups. For example, going from page 2 to page 1 logs
        // a products view.
        boolean slideProductsTabs = activity.lastTabState == null ||
                activity.lastTabState.isProducts() != currentState.isProducts();
        if (slideProductsTabs) {
            if (currentState.isProducts())
                activity.mixpanelAPI.track("Products Screen Viewed");
            else
                activity.mixpanelAPI.track("Catalogue Screen Viewed");
        }
        activity.updateTabUI(currentState, slideProductsTabs);
        // Because && binds tighter than ||, this tests three from/to pairs. For these the
        // indicator is placed directly, at offset 1.0 when landing on PRODUCTS_INACTIVE and at 0
        // otherwise.
        if (currentState == InventoryTab.PRODUCTS_INACTIVE &&
                activity.lastTabState == InventoryTab.CATALOGS_ACTIVE ||
                currentState == InventoryTab.CATALOGS_ACTIVE &&
                        activity.lastTabState == InventoryTab.PRODUCTS_INACTIVE ||
                currentState == InventoryTab.PRODUCTS_ACTIVE &&
                        activity.lastTabState == InventoryTab.CATALOGS_INACTIVE) {
            float positionOffset = currentState == InventoryTab.PRODUCTS_INACTIVE ?
                    1.0f : 0;
            activity.updateTabIndicator(position, positionOffset);
        }
        // This is recorded last because every check above compares against the previous tab.
        activity.lastTabState = currentState;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            activity.doAnimateIndicator = true;
        }
    }
}
