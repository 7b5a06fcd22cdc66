package com.soldebex.utils;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldebex.R;

// The two-tab header (products | catalogs) of the selection screens (coupon generate, delete inventory): the count of
// selected items on each tab (-1 = all), the selected tab's colour and the sliding indicator under the tabs.
public class SelectionCounter {
    final Activity activity;
    /**
     * The fields are read once, so the tab views must already be in the activity's layout.
     */
    final View productsTab, catalogsTab, productsBadge, catalogsBadge, indicator;
    final TextView productsTitle, catalogsTitle, productsCount, catalogsCount;

    public SelectionCounter(Activity activity) {
        this.activity = activity;
        productsTab = activity.findViewById(R.id.fl_tab_products);
        catalogsTab = activity.findViewById(R.id.fl_tab_catalogs);
        productsTitle = (TextView) activity.findViewById(R.id.tv_tab_products);
        catalogsTitle = (TextView) activity.findViewById(R.id.tv_tab_catalogs);
        productsBadge = activity.findViewById(R.id.fl_selected_products);
        catalogsBadge = activity.findViewById(R.id.fl_selected_catalogs);
        productsCount = (TextView) activity.findViewById(R.id.tv_selected_products);
        catalogsCount = (TextView) activity.findViewById(R.id.tv_selected_catalogs);
        indicator = activity.findViewById(R.id.tab_indicator);
    }

    public void setProductCount(int count) {
        showCount(productsBadge, productsCount, count);
    }

    public void setCatalogCount(int count) {
        showCount(catalogsBadge, catalogsCount, count);
    }

    private void showCount(View badge, TextView countView, int count) {
        // A count of 0 hides the badge. -1 shows "All".
        badge.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        countView.setText(count == -1 ? "All" : String.valueOf(count));
    }

    public void setSelectedTab(int position) {
        int active = ContextCompat.getColor(activity, R.color.meesho);
        int inactive = ContextCompat.getColor(activity, R.color.tab_text_color);
        productsTitle.setTextColor(position == 0 ? active : inactive);
        // Any position other than 0 colours the catalogs tab as selected.
        catalogsTitle.setTextColor(position == 0 ? inactive : active);
    }

    public void setCurrentPosition(int position) {
        setSelectedTab(position);
    }

    public void setScrollOffset(int position, float offset) {
        // Tab widths are 0 until layout has run. The clamp holds the width at the second tab's for
        // positions past 1.
        int width = getIndicatorWidth(Math.min(position + offset, 1f), productsTab.getWidth(), catalogsTab.getWidth());
        ViewGroup.LayoutParams params = indicator.getLayoutParams();
        params.width = width;
        indicator.setLayoutParams(params);
        indicator.setX(getIndicatorX(position, offset, productsTab.getWidth(), catalogsTab.getWidth(), productsTab.getX(), width));
    }

    // Indicator width while sliding from the first tab (offset 0) to the second (offset 1)
    public static int getIndicatorWidth(float offset, int activeWidth, int inActiveWidth) {
        // Linear blend. Example: widths 100 and 160 at offset 0.5 give 100 + 60 × 0.5 = 130.
        return (int) (activeWidth + (inActiveWidth - activeWidth) * offset);
    }

    // Indicator x: its centre slides from the first tab's centre to the second's (placed right after the first);
    // odd pages are the second tab of their pair
    public static float getIndicatorX(int position, float offset, int activeWidth, int inActiveWidth, float activeLeft,
                                      int indicatorWidth) {
        float fraction = Math.min(position % 2 + offset, 1f);
        // Example: left 0, widths 100 and 160, fraction 1. The centre is 50 + 260 / 2 = 180, the
        // middle of the second tab, which spans 100 to 260. With width 160 the indicator's x is
        // 100.
        float centre = activeLeft + activeWidth / 2f + fraction * (activeWidth + inActiveWidth) / 2f;
        return centre - indicatorWidth / 2f;
    }
}
