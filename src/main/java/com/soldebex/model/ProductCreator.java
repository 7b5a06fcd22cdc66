/*
 * Rebuilds an AutoValue_Product from a parcel by reading the values in the order writeToParcel
 * wrote them, and makes typed arrays for Android's Parcelable machinery.
 */
package com.soldebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

final class ProductCreator implements Parcelable.Creator<AutoValue_Product> {
    @Override
    public AutoValue_Product createFromParcel(Parcel in) {
        String productId = in.readString();
        String storeProductId = in.readString();
        String storeCatalogId = in.readString();
        String name = in.readString();
        String price = in.readString();
        String offerPrice = in.readString();
        String valid = in.readString();
        int quantity = in.readInt();
        // Variations and sizes are read in turn with the same helper, matching their two writeList
        // calls.
        List<Variation> variations = readVariations(in);
        List<Variation> sizes = readVariations(in);
        List<String> images = in.createStringArrayList();
        // The remaining nineteen strings are read inline. Java evaluates arguments left to right,
        // so they land in shippingTime through likes in write order.
        return new AutoValue_Product(productId, storeProductId, storeCatalogId, name, price, offerPrice, valid,
                quantity, variations, sizes, images, in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString());
    }

    private static List<Variation> readVariations(Parcel in) {
        // readArrayList returns a raw list, and the Variation class loader is used to rebuild its
        // elements.
        return in.readArrayList(Variation.class.getClassLoader());
    }

    @Override
    public AutoValue_Product[] newArray(int size) {
        return new AutoValue_Product[size];
    }
}
