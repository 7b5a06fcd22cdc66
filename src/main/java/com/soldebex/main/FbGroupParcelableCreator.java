/*
 * Parcelable creator for FbGroupParcelable: createFromParcel passes the parcel and a new empty
 * HashMap to FbGroupParcelable.read and wraps the result, while newArray allocates an array of the
 * requested size.
 */
package com.soldebex.main;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public final class FbGroupParcelableCreator implements Parcelable.Creator<FbGroupParcelable> {
    @Override
    public FbGroupParcelable createFromParcel(Parcel parcel) {
        return new FbGroupParcelable(FbGroupParcelable.read(parcel,
                new HashMap<>()));
    }

    @Override
    public FbGroupParcelable[] newArray(int size) {
        return new FbGroupParcelable[size];
    }
}
