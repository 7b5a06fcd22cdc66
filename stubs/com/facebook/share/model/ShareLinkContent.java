// Stand-in for the Facebook SDK's ShareLinkContent (com.facebook.share.model.ShareLinkContent): a link post,
// made by its Builder.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {
    /**
     * The SDK reads these through getters such as getContentTitle; this stub exposes public fields
     * instead and has no getters.
     */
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

    public static class Builder {
        private String title;
        private String description;
        private Uri url;
        private Uri image;

        public Builder setContentTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setContentUrl(Uri url) {
            this.url = url;
            return this;
        }

        public Builder setImageUrl(Uri image) {
            this.image = image;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(title, description, url, image);
        }
    }
}
