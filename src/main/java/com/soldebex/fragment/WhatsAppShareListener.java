/*
 * Shares a text message that names the shop, aimed at WhatsApp only, and records the share through
 * the fragment whether or not WhatsApp opened.
 */
package com.soldebex.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.soldebex.R;

class WhatsAppShareListener implements View.OnClickListener {

    final StoreResponseListener holder;
    final String shopName;

    WhatsAppShareListener(StoreResponseListener holder, final String shopName) {
        this.holder = holder;
        this.shopName = shopName;
    }

    @Override
    public void onClick(View view) {
        String msg;
        msg = holder.fragment.context.getResources().getString(R.string.share_shop_msg, shopName);

        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, msg);
        sharingIntent.setType("text/plain");

        // Limiting the intent to the WhatsApp package skips the chooser, so if that app is absent
        // startActivity throws ActivityNotFoundException, which is caught below with a toast.
        sharingIntent.setPackage("com.whatsapp");

        try {
            holder.fragment.startActivity(sharingIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(
                    holder.fragment.context,
                    "Please install WhatsApp.",
                    Toast.LENGTH_SHORT
            ).show();
        }
        // Sits after the try block, so the share is tracked even when only the toast was shown.
        holder.fragment.trackShare("Whatsapp");
    }
}
