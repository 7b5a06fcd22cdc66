/*
 * Shows a dialog with a message from resources and a single Close button.
 */
package com.soldebex.fragment;

import android.text.Html;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.soldebex.R;

// Buyers' version tile until the shop's state is known (StoreResponseListener then sets StoreLinkClickListener).
class ShopNotCreatedClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    ShopNotCreatedClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String msg = fragment.context.getResources().getString(R.string.message_buyers_version_click_shop_not_published);
        // The resource string carries HTML markup, so it is rendered through Html.fromHtml before
        // it goes into the dialog.
        new MaterialDialog.Builder(fragment.context).content(Html.fromHtml(msg)).positiveText("Close").show();
    }
}
