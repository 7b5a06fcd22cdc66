/*
 * Concrete Parcelable supply catalog item that SupplyCatalogItemTypeAdapter builds from JSON. It
 * flattens its eight string properties into a Parcel, and CREATOR rebuilds it from one.
 */
package com.soldebex.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_SupplyCatalogItem extends $AutoValue_SupplyCatalogItem {

  public static final Parcelable.Creator<AutoValue_SupplyCatalogItem> CREATOR
      = new SupplyCatalogItemCreator();

  AutoValue_SupplyCatalogItem(String discount, String productsCount, String minPrice, String maxPrice, String image, String description, String name, String supplyCatalogId) {
    super(discount, productsCount, minPrice, maxPrice, image, description, name, supplyCatalogId);
  }

  /**
   * Strings are written in the constructor's argument order; the creator must read them back in
   * exactly this order, or values shift into the wrong properties.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(discount());
    dest.writeString(productsCount());
    dest.writeString(minPrice());
    dest.writeString(maxPrice());
    dest.writeString(image());
    dest.writeString(description());
    dest.writeString(name());
    dest.writeString(supplyCatalogId());
  }

  @Override
  public int describeContents() {
    return 0;
  }

}
