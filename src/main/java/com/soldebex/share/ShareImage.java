/*
 * One image in a share list: its name, remote URL, local Uri once recorded, and whether it has
 * been marked uploaded.
 */
package com.soldebex.share;

import android.net.Uri;

class ShareImage {

    final ShareImageList owner;

    public String name;
    public String url;
    public Uri localUri;
    public boolean uploaded = false;

    public ShareImage(ShareImageList owner, String name, boolean uploaded, String url, Uri localUri) {
        this.owner = owner;
        this.url = "";
        this.url = url;
        this.uploaded = uploaded;
        this.name = name;
        this.localUri = localUri;
    }
}
