/*
 * Parcelable creator that rebuilds a MixpanelEvent through its Parcel constructor and allocates
 * typed arrays of the requested size, with every slot null.
 */
package com.soldebex.utils;

import android.os.Parcel;
import android.os.Parcelable;

final class MixpanelEventCreator implements Parcelable.Creator<MixpanelEvent> {
    @Override
    public MixpanelEvent createFromParcel(Parcel in) {
        return readFromParcel(in);
    }

    @Override
    public MixpanelEvent[] newArray(int size) {
        return createArray(size);
    }

    public MixpanelEvent readFromParcel(Parcel in) {
        return new MixpanelEvent(in);
    }

    public MixpanelEvent[] createArray(int size) {
        return new MixpanelEvent[size];
    }
}
