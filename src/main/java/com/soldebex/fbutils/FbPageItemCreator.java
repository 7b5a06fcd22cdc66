/*
 * Rebuilds FbPageItem$$Parcelable wrappers from a parcel for Android and allocates arrays of them.
 */
package com.soldebex.fbutils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public final class FbPageItemCreator implements Parcelable.Creator {
  @Override
  public Object createFromParcel(Parcel in) {
    return createPageItem(in);
  }

  @Override
  public Object[] newArray(int size) {
    return newPageItemArray(size);
  }

  public FbPageItem$$Parcelable createPageItem(Parcel in) {
    // A fresh identity map per read keeps identities from earlier reads out of this one.
    return new FbPageItem$$Parcelable(FbPageItem$$Parcelable.read(in, new HashMap<Integer, Object>()));
  }

  public FbPageItem$$Parcelable[] newPageItemArray(int size) {
    return new FbPageItem$$Parcelable[size];
  }
}
