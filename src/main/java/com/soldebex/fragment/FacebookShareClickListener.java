/*
 * On a tap, shares the shop link through the fragment's Facebook share dialog, with the shop name
 * in the title, and then records a Facebook share.
 */
package com.soldebex.fragment;

import android.net.Uri;
import android.view.View;

import com.facebook.share.model.ShareLinkContent;

class FacebookShareClickListener implements View.OnClickListener {
    final StoreResponseListener parent;
    final String shopName;
    final String shopUrl;

    FacebookShareClickListener(StoreResponseListener parent, String shopName, String shopUrl) {
        this.parent = parent;
        this.shopName = shopName;
        this.shopUrl = shopUrl;
    }

    @Override
    public void onClick(View view) {
        // If the dialog cannot show link content, the tap does nothing and no share is tracked.
        if (com.facebook.share.widget.ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent content = new com.facebook.share.model.ShareLinkContent.Builder()
                    .setContentTitle(shopName + " | Storely Shop")
                    .setContentDescription("Subscribe to my shop here to get regular updates on new products and offers")
                    .setContentUrl(Uri.parse(shopUrl))
                    .build();
            // This needs the fragment's shareDialog, so setupFacebookShare must already have run.
            // The share is tracked as soon as the dialog is shown, not when a post completes.
            parent.fragment.shareDialog.show(content);
            parent.fragment.trackShare("Facebook");
        }
    }
}
