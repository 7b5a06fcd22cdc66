/*
 * Rebuilds FbShareManager$ProductShareItem$$Parcelable wrappers from a parcel for Android and
 * allocates arrays of them for newArray.
 */
package com.soldebex.fbutils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public final class ProductShareItemCreator implements Parcelable.Creator {
  @Override
  public Object createFromParcel(Parcel parcel) {
    return createShareItem(parcel);
  }

  @Override
  public Object[] newArray(int size) {
    return newShareItemArray(size);
  }

  public FbShareManager$ProductShareItem$$Parcelable createShareItem(Parcel parcel) {
    // A read started here gets its own empty identity map, whereas items read inside a manager
    // share that manager's map.
    return new FbShareManager$ProductShareItem$$Parcelable(FbShareManager$ProductShareItem$$Parcelable.read(parcel,
        new HashMap<Integer, Object>()));
  }

  public FbShareManager$ProductShareItem$$Parcelable[] newShareItemArray(int size) {
    return new FbShareManager$ProductShareItem$$Parcelable[size];
  }
}
