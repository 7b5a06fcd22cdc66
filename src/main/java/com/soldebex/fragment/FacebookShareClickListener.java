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
        if (com.facebook.share.a.a_2.a(ShareLinkContent.class)) {
            ShareLinkContent content = new com.facebook.share.model.c_2()
                    .b(shopName + " | Storely Shop")
                    .a("Subscribe to my shop here to get regular updates on new products and offers")
                    .a(Uri.parse(shopUrl))
                    .a();
            parent.fragment.shareDialog.a(content);
            parent.fragment.trackShare("Facebook");
        }
    }
}
