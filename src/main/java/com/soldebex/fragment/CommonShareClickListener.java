/*
 * Shares the shop link as plain text through the system app chooser, then records the share on the
 * home fragment.
 */
package com.soldebex.fragment;

import android.content.Intent;
import android.view.View;

import com.soldebex.R;

class CommonShareClickListener implements View.OnClickListener {
    final StoreResponseListener holder;
    final String shopUrl;

    CommonShareClickListener(StoreResponseListener holder, String shopUrl) {
        this.holder = holder;
        this.shopUrl = shopUrl;
    }

    @Override
    public void onClick(View view) {
        // share_shop_msg is a format string, and the shop url fills its placeholder.
        String msg = holder.fragment.context.getResources().getString(R.string.share_shop_msg, shopUrl);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, msg);
        sharingIntent.setType("text/plain");
        holder.fragment.startActivity(Intent.createChooser(sharingIntent, "Share shop via"));
        // The chooser does not report the picked app back here, so the share is tracked as
        // Unknown.
        holder.fragment.trackShare("Unknown");
    }
}
