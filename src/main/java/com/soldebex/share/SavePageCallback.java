/*
 * Runs after a page's metadata requests finish. It hides progress, shows the root layout and
 * builds a page item from the displayed name, the stored picture URL and the page id. It then adds
 * the item to the pages map and saves the whole map as JSON in preferences.
 */
package com.soldebex.share;

import android.view.View;

import com.soldebex.R;
import com.soldebex.fbutils.FbPageItem;

import java.lang.reflect.Type;
import java.util.HashMap;

class SavePageCallback implements com.facebook.GraphRequestBatch.Callback {

    final FbShareActivity activity;

    final String pageId;

    final HashMap pages;

    final Type pageType;

    SavePageCallback(FbShareActivity activity, String pageId, HashMap pages, Type pageType) {
        this.activity = activity;
        this.pageId = pageId;
        this.pages = pages;
        this.pageType = pageType;
    }

    @Override
    public void onBatchCompleted(com.facebook.GraphRequestBatch response) {
        activity.dismissProgress();
        activity.findViewById(R.id.ll_root).setVisibility(View.VISIBLE);
        FbPageItem item = new FbPageItem();
        item.setPageName(activity.username.getText().toString());
        item.setProfilePictureUrl(activity.text);
        item.setPageId(pageId);
        // put replaces any earlier entry for the same page id, so each page appears once in the
        // saved map.
        pages.put(pageId, item);
        activity.prefs.edit()
                .putString("FB_PAGES_META_DATA_MAP", activity.gson.toJson(pages, pageType))
                .apply();
    }
}
