/*
 * Creator that Android uses to rebuild FbShareManager$$Parcelable wrappers from a parcel and to
 * allocate arrays of them.
 */
package com.soldebex.fbutils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public final class FbShareManagerCreator implements Parcelable.Creator {
  @Override
  public Object createFromParcel(Parcel parcel) {
    return createShareManager(parcel);
  }

  @Override
  public Object[] newArray(int size) {
    return newShareManagerArray(size);
  }

  public FbShareManager$$Parcelable createShareManager(Parcel parcel) {
    // Each read starts with an empty identity map, so shared references resolve only within this
    // parcel.
    return new FbShareManager$$Parcelable(FbShareManager$$Parcelable.read(parcel, new HashMap<Integer, Object>()));
  }

  public FbShareManager$$Parcelable[] newShareManagerArray(int size) {
    return new FbShareManager$$Parcelable[size];
  }
}
