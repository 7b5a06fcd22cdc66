/*
 * Parcelable Variation built by Variation.create and VariationTypeAdapter.
 */
package com.soldebex.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_Variation extends $AutoValue_Variation {

  public static final Parcelable.Creator<AutoValue_Variation> CREATOR
      = new VariationCreator();

  AutoValue_Variation(String name, int quantity) {
    super(name, quantity);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The string goes before the int, so the creator must read them back in that order.
    dest.writeString(name());
    dest.writeInt(quantity());
  }

  @Override
  public int describeContents() {
    return 0;
  }

}
