/*
 * Writes an FbShareManager into an Android Parcel and reads it back field by field in one fixed
 * order: album name, share items, album id, album description, then share type name. Each object
 * is prefixed with its identity hash, so a repeated reference is written once and restored as the
 * same instance. Null is marked -1 and a present object 1. The context field is not written, so a
 * manager that is read back has none.
 */
package com.soldebex.fbutils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FbShareManager$$Parcelable implements Parcelable, ParcelWrapper<FbShareManager> {
  private FbShareManager fbShareManager;

  public FbShareManager$$Parcelable(FbShareManager fbShareManager) {
    this.fbShareManager = fbShareManager;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // A new identity set for each top-level write means shared references are tracked only within
    // one parcel.
    write(fbShareManager, parcel, flags, new HashSet<Integer>());
  }

  public static void write(FbShareManager manager, Parcel parcel, int flags, Set<Integer> identitySet) {
    int identityHash = System.identityHashCode(manager);
    parcel.writeInt(identityHash);
    // For a reference already written, only its hash goes out, and the reader looks it up in its
    // identity map.
    if (!identitySet.contains(identityHash)) {
      identitySet.add(identityHash);
      if (manager == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeString(manager.albumName);
        if (manager.shareItems == null) {
          parcel.writeInt(-1);
        } else {
          // A size of -1 stands for a null list, which read restores as null rather than empty.
          parcel.writeInt(manager.shareItems.size());
          for (FbShareManager.ProductShareItem productShareItem : manager.shareItems) {
            FbShareManager$ProductShareItem$$Parcelable.write(productShareItem, parcel, flags, identitySet);
          }
        }
        parcel.writeString(manager.albumId);
        parcel.writeString(manager.albumDescription);
        ShareType shareType = manager.shareType;
        // Stored by constant name, so renaming a ShareType constant breaks reading parcels written
        // before the rename.
        parcel.writeString(shareType == null ? null : shareType.name());
      }
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public FbShareManager getParcel() {
    return fbShareManager;
  }

  public static FbShareManager read(Parcel parcel, Map<Integer, Object> identityMap) {
    FbShareManager manager = null;
    ShareType noShareType = null;
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      manager = (FbShareManager) identityMap.get(identity);
      // The null placeholder goes in before construction, so finding null under a nonzero hash
      // means the object refers to itself while still being built. Hash 0 is what
      // System.identityHashCode gives for null.
      if (manager == null && identity != 0) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
    } else {
      if ((parcel.readInt()) == -1) {
        identityMap.put(identity, null);
      } else {
        identityMap.put(identity, null);
        manager = new FbShareManager();
        identityMap.put(identity, manager);
        manager.albumName = parcel.readString();
        int shareItemsSize = parcel.readInt();
        ArrayList<FbShareManager.ProductShareItem> shareItems = null;
        if (shareItemsSize >= 0) {
          shareItems = new ArrayList<FbShareManager.ProductShareItem>(shareItemsSize);
          for (int i = 0; i < shareItemsSize; i++) {
            shareItems.add(FbShareManager$ProductShareItem$$Parcelable.read(parcel, identityMap));
          }
        }
        manager.shareItems = shareItems;
        manager.albumId = parcel.readString();
        manager.albumDescription = parcel.readString();
        String shareTypeName = parcel.readString();
        // A null name restores a null share type; an unknown name makes Enum.valueOf throw.
        manager.shareType = (shareTypeName == null ? noShareType : Enum.valueOf(ShareType.class, shareTypeName));
      }
    }
    return manager;
  }

  public static final FbShareManagerCreator CREATOR = new FbShareManagerCreator();
}
