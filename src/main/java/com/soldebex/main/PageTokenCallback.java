/*
 * Pages callback for MainActivity. If getPageAccessToken finds a token among the loaded pages, it
 * is saved as DEFAULT_FB_PAGE_TOKEN and ShopUrlCtaService is started. A null token or an empty
 * result leaves preferences untouched and starts nothing.
 */
package com.soldebex.main;

import android.content.Intent;

import com.soldebex.fbutils.FbPageItem;
import com.soldebex.onboarding.ShopUrlCtaService;

import java.util.ArrayList;

class PageTokenCallback implements PagesCallback {

    final MainActivity activity;

    PageTokenCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPagesLoaded(ArrayList<FbPageItem> pages) {
        String existingToken = activity.getPageAccessToken(pages);
        if (existingToken != null) {
            // fbpage exists
            activity.prefs.edit().putString("DEFAULT_FB_PAGE_TOKEN", existingToken)
                    .apply();
            // launch shop setup service
            Intent intent = new Intent(activity, ShopUrlCtaService.class);
            activity.startService(intent);
        }
    }

    @Override
    public void onNoPages() {
    }
}
