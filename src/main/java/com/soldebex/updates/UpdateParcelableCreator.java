/*
 * Rebuilds an Update$$Parcelable from a parcel, passing Update$$Parcelable.read a new empty
 * HashMap for every parcel read, and sizes typed arrays for Android.
 */
package com.soldebex.updates;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public final class UpdateParcelableCreator implements Parcelable.Creator<Update$$Parcelable> {
    @Override
    public Update$$Parcelable createFromParcel(Parcel parcel) {
        return new Update$$Parcelable(Update$$Parcelable.read(parcel, new HashMap<Integer, Object>()));
    }

    @Override
    public Update$$Parcelable[] newArray(int size) {
        return new Update$$Parcelable[size];
    }
}
