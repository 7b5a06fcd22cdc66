/*
 * Rebuilds a supply catalog item from a Parcel by reading eight strings in sequence and passing
 * them straight to the generated constructor. newArray lets the framework allocate typed arrays of
 * the item.
 */
package com.soldebex.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SupplyCatalogItemCreator implements Parcelable.Creator<AutoValue_SupplyCatalogItem> {
    @Override
    public AutoValue_SupplyCatalogItem createFromParcel(Parcel in) {
        // discount, productsCount, minPrice, maxPrice, image, description, name, supplyCatalogId
        return new AutoValue_SupplyCatalogItem(in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString());
    }

    @Override
    public AutoValue_SupplyCatalogItem[] newArray(int size) {
        return new AutoValue_SupplyCatalogItem[size];
    }
}
