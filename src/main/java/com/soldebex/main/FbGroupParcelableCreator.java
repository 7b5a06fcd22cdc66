package com.soldebex.main;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public final class FbGroupParcelableCreator implements Parcelable.Creator<FbGroupsActivity$FbGroup$$Parcelable> {
    @Override
    public FbGroupsActivity$FbGroup$$Parcelable createFromParcel(Parcel parcel) {
        return new FbGroupsActivity$FbGroup$$Parcelable(FbGroupsActivity$FbGroup$$Parcelable.read(parcel,
                new HashMap<>()));
    }

    @Override
    public FbGroupsActivity$FbGroup$$Parcelable[] newArray(int size) {
        return new FbGroupsActivity$FbGroup$$Parcelable[size];
    }
}
