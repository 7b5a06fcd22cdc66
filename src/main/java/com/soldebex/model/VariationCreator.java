/*
 * Rebuilds a variation from a Parcel: a name string, then an int, read in the order they were
 * written.
 */
package com.soldebex.model;

import android.os.Parcel;
import android.os.Parcelable;

final class VariationCreator implements Parcelable.Creator<AutoValue_Variation> {
    @Override
    public AutoValue_Variation createFromParcel(Parcel in) {
        // Read into a local first so that the string is taken before the int.
        String name = in.readString();
        return new AutoValue_Variation(name, in.readInt());
    }

    @Override
    public AutoValue_Variation[] newArray(int size) {
        return new AutoValue_Variation[size];
    }
}
