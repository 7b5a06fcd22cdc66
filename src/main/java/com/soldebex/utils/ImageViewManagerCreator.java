/*
 * Parcelable creator that rebuilds an ImageViewManager through its Parcel constructor and
 * allocates typed arrays of the requested size, with every slot null.
 */
package com.soldebex.utils;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageViewManagerCreator implements Parcelable.Creator<ImageViewManager> {
    @Override
    public ImageViewManager createFromParcel(Parcel in) {
        return readFromParcel(in);
    }

    @Override
    public ImageViewManager[] newArray(int size) {
        return createArray(size);
    }

    public ImageViewManager readFromParcel(Parcel in) {
        return new ImageViewManager(in);
    }

    public ImageViewManager[] createArray(int size) {
        return new ImageViewManager[size];
    }
}
