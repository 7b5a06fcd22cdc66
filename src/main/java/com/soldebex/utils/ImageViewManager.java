/*
 * A Parcelable reference to an image: a URL and a local flag, plus a local path that the
 * constructor sets equal to the URL when the image is local, and a title.
 */
package com.soldebex.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageViewManager implements Parcelable {
    public String url = "";
    public boolean isLocal = false;
    public String localPath = "";
    public String title = "";

    public ImageViewManager(String url, boolean isLocal) {
        this.url = url;
        this.isLocal = isLocal;
        if (isLocal) {
            localPath = url;
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, with isLocal carried as the
     * int 1 or 0. A change to either method must be mirrored in the other.
     */
    protected ImageViewManager(Parcel in) {
        url = in.readString();
        isLocal = in.readInt() == 1;
        localPath = in.readString();
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(isLocal ? 1 : 0);
        dest.writeString(localPath);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ImageViewManager> CREATOR = new ImageViewManagerCreator();

}
