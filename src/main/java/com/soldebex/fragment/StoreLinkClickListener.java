/*
 * Handles a tap on the store link. For link type "1" it logs an analytics event and opens the
 * store URL in Chrome; for any other type it shows a dialog saying the shop is not published.
 */
package com.soldebex.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.View;

import com.soldebex.R;
import com.soldebex.utils.AppHelper;

import java.util.HashMap;
import java.util.Map;

class StoreLinkClickListener implements View.OnClickListener {

    final StoreResponseListener holder;
    final String linkType;

    StoreLinkClickListener(final StoreResponseListener holder, String linkType) {
        this.holder = holder;
        this.linkType = linkType;
    }

    @Override
    public void onClick(View view) {
        // Only the exact string "1" opens the store, so any other value, including an empty
        // string, takes the dialog branch.
        if (linkType.equals("1")) {
            Map<String, Object> prop = new HashMap<>();
            prop.put("Top Link Clicked", false);
            holder.fragment.analytics.trackMap("Store Link Clicked", prop);
            String url = AppHelper.storeUrl(holder.fragment.context);
            new AppHelper(holder.fragment.context).openInChrome(url);
        } else {
            Resources resources = view.getContext().getResources();
            String msg = resources.getString(R.string.message_buyers_version_click_shop_not_published);
            // The message string holds HTML, so Html.fromHtml renders its markup in the dialog.
            new com.afollestad.materialdialogs.MaterialDialog.Builder(view.getContext()).content(Html.fromHtml(msg)).positiveText("Close").show();

        }
    }
}
