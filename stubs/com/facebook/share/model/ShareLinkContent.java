// Stand-in for the Facebook SDK's ShareLinkContent (com.facebook.share.model.ShareLinkContent): a link post,
// built by c_2.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {
    public final String contentTitle;
    public final String contentDescription;
    public final Uri contentUrl;
    public final Uri imageUrl;

    ShareLinkContent(String contentTitle, String contentDescription, Uri contentUrl, Uri imageUrl) {
        this.contentTitle = contentTitle;
        this.contentDescription = contentDescription;
        this.contentUrl = contentUrl;
        this.imageUrl = imageUrl;
    }
}
