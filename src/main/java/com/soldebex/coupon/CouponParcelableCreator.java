/*
 * Lets Android rebuild a Coupon$$Parcelable from a Parcel. Each createFromParcel reads the Coupon
 * with a fresh identity map, so shared instances are matched only within one parcel; newArray
 * sizes the typed array.
 */
package com.soldebex.coupon;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

// Parcelable.Creator of Coupon$$Parcelable (Parceler's wrapper of Coupon)
public final class CouponParcelableCreator implements Parcelable.Creator<Coupon$$Parcelable> {

    @Override
    public Coupon$$Parcelable createFromParcel(Parcel parcel) {
        return new Coupon$$Parcelable(Coupon$$Parcelable.read(parcel, new HashMap<Integer, Object>()));
    }

    @Override
    public Coupon$$Parcelable[] newArray(int size) {
        return new Coupon$$Parcelable[size];
    }
}
