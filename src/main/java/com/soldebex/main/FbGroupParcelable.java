/*
 * Writes an FbGroup to an Android Parcel and reads it back in Parceler's layout. Each object is
 * preceded by its identity hash. write emits only the hash for an object already in processed, and
 * read maps a hash seen before to the instance it already built, so shared references survive.
 * read must consume values in exactly the order write produced them.
 */
package com.soldebex.main;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FbGroupParcelable implements Parcelable, ParcelWrapper<FbGroup> {

  public static final FbGroupParcelableCreator CREATOR = new FbGroupParcelableCreator();

  private FbGroup fbGroup;

  public FbGroupParcelable(FbGroup fbGroup) {
    this.fbGroup = fbGroup;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    write(fbGroup, parcel, i, new HashSet<Integer>());
  }

  public static void write(final FbGroup fbGroup, Parcel parcel, int parcelableFlags,
                           Set<Integer> processed) {
    final int identity = System.identityHashCode(fbGroup);
    parcel.writeInt(identity);
    if (processed.contains(identity)) {
      return;
    }
    processed.add(identity);

    // A null group has identity hash 0, so it is written as 0 then -1. read stores 0 mapped to
    // null, and a later 0 returns null without raising the loop error.
    if (fbGroup == null) {
      parcel.writeInt(-1);
      return;
    } else {
      parcel.writeInt(1);
    }

    parcel.writeString(fbGroup.name);
    parcel.writeString(fbGroup.fbUrl);
    parcel.writeString(fbGroup.membersCount);
    // -1 marks a null list, so a null tags list and an empty one (size 0) read back as different
    // values.
    if (fbGroup.tags == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(fbGroup.tags.size());
      for (String tag : fbGroup.tags) {
        parcel.writeString(tag);
      }
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public FbGroup getParcel() {
    return fbGroup;
  }

  public static FbGroup read(Parcel parcel, Map<Integer, Object> seenObjects) {
    final int identity = parcel.readInt();
    FbGroup fbGroup;
    if (seenObjects.containsKey(identity)) {
      fbGroup = (FbGroup) seenObjects.get(identity);
      // A non-zero key mapped to null is the placeholder from the branch below. It means this
      // object is still being read and refers back to itself.
      if (fbGroup == null && identity != 0) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue." +
            "  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
    } else {
      int flag = parcel.readInt();
      if (flag == -1) {
        fbGroup = null;
        seenObjects.put(identity, null);
        return fbGroup;
      }
      seenObjects.put(identity, null);
      String name = parcel.readString();
      String fbUrl = parcel.readString();
      String membersCount = parcel.readString();

      int tagsSize = parcel.readInt();
      ArrayList<String> tags = null;
      if (tagsSize >= 0) {
        tags = new ArrayList<>(tagsSize);
        for (int i = 0; i < tagsSize; i++) {
          tags.add(parcel.readString());
        }
      }
      fbGroup = new FbGroup(name, fbUrl, membersCount, tags);
      seenObjects.put(identity, fbGroup);
    }
    return fbGroup;
  }
}
