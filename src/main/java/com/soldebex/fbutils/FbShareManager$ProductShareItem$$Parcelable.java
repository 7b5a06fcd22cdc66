/*
 * Parcels a ProductShareItem as its identity hash, a presence flag, its image map and its
 * published flag, and reads them back in the same order. The map is written as a size, or -1 for
 * null, then for each entry the URL, a -1 or 1 null marker, and the 0/1 value. Reading into a
 * LinkedHashMap keeps the written entry order, which the next-image lookups depend on.
 */
package com.soldebex.fbutils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FbShareManager$ProductShareItem$$Parcelable implements Parcelable, ParcelWrapper<FbShareManager.ProductShareItem> {
  private FbShareManager.ProductShareItem productShareItem;

  public FbShareManager$ProductShareItem$$Parcelable(FbShareManager.ProductShareItem productShareItem) {
    this.productShareItem = productShareItem;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(productShareItem, parcel, flags, new HashSet<Integer>());
  }

  public static void write(FbShareManager.ProductShareItem item, Parcel parcel, int flags, Set<Integer> identitySet) {
    // Uses the caller's identity set, so an item reached twice inside one manager is written only
    // once.
    int identityHash = System.identityHashCode(item);
    parcel.writeInt(identityHash);
    if (!identitySet.contains(identityHash)) {
      identitySet.add(identityHash);
      if (item == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        if (item.images == null) {
          parcel.writeInt(-1);
        } else {
          parcel.writeInt(item.images.size());
          // Example: {a:true, b:null} writes 2, "a", 1, 1, "b", -1.
          for (Map.Entry<String, Boolean> entry : item.images.entrySet()) {
            parcel.writeString(entry.getKey());
            if (entry.getValue() == null) {
              parcel.writeInt(-1);
            } else {
              parcel.writeInt(1);
              parcel.writeInt(entry.getValue() ? 1 : 0);
            }
          }
        }
        // Written after the map, so read must consume the fields in this same order.
        parcel.writeInt(item.isPublished ? 1 : 0);
      }
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public FbShareManager.ProductShareItem getParcel() {
    return productShareItem;
  }

  public static FbShareManager.ProductShareItem read(Parcel parcel, Map<Integer, Object> identityMap) {
    FbShareManager.ProductShareItem item = null;
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      item = (FbShareManager.ProductShareItem) identityMap.get(identity);
      // Null under a nonzero hash means the item is still being built, which read cannot resolve.
      if (item == null && identity != 0) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
    } else {
      if ((parcel.readInt()) == -1) {
        identityMap.put(identity, null);
      } else {
        // The placeholder goes in before construction, so a reference back to this item during
        // reading is caught above.
        identityMap.put(identity, null);
        item = new FbShareManager.ProductShareItem();
        identityMap.put(identity, item);
        LinkedHashMap<String, Boolean> images = null;
        int imagesSize = parcel.readInt();
        if (imagesSize >= 0) {
          // Entries are inserted in parcel order, matching the writer's map order.
          images = new LinkedHashMap<String, Boolean>(imagesSize);
          for (int i = 0; i < imagesSize; i++) {
            String key = parcel.readString();
            Boolean value = null;
            int valueFlag = parcel.readInt();
            if (valueFlag >= 0) {
              // Any stored value other than 1 reads back as false.
              value = parcel.readInt() == 1;
            }
            images.put(key, value);
          }
        }
        item.images = images;
        item.isPublished = parcel.readInt() == 1;
      }
    }
    return item;
  }

  public static final ProductShareItemCreator CREATOR = new ProductShareItemCreator();
}
