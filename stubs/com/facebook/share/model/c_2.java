// Stand-in for the Facebook SDK's ShareLinkContent.Builder (named only obfuscated, com.facebook.share.model.c_2):
// b(String) title, a(String) description, a(Uri) link, b(Uri) image, a() build.
package com.facebook.share.model;

import android.net.Uri;

public class c_2 {
    private String title;
    private String description;
    private Uri url;
    private Uri image;

    public c_2 b(String title) {
        this.title = title;
        return this;
    }

    public c_2 a(String description) {
        this.description = description;
        return this;
    }

    public c_2 a(Uri url) {
        this.url = url;
        return this;
    }

    public c_2 b(Uri image) {
        this.image = image;
        return this;
    }

    public ShareLinkContent a() {
        return new ShareLinkContent(title, description, url, image);
    }
}
