/*
 * Parcelable.Creator that Android uses to rebuild NotificationData$$Parcelable wrappers from a
 * Parcel and to size arrays of them.
 */
package com.soldebex.gcmutils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public final class NotificationDataParcelableCreator implements Parcelable.Creator<NotificationData$$Parcelable> {
	public NotificationDataParcelableCreator() {
	}

	@Override
	public NotificationData$$Parcelable createFromParcel(Parcel parcel) {
		// Each call gives read a new empty HashMap, so nothing recorded while reading one parcel
		// carries into the next.
		return new NotificationData$$Parcelable(NotificationData$$Parcelable.read(parcel, new HashMap()));
	}

	@Override
	public NotificationData$$Parcelable[] newArray(int size) {
		return new NotificationData$$Parcelable[size];
	}
}
