// Parceler companion of FbPageItem (the class Parcels.wrap looks up by name), built like FbShareManager$$Parcelable.
package com.soldebex.fbutils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Wraps one FbPageItem for Android parcelling; getParcel hands back the wrapped item unchanged.
 */
public class FbPageItem$$Parcelable implements Parcelable, ParcelWrapper<FbPageItem> {
    private FbPageItem fbPageItem;

    public FbPageItem$$Parcelable(FbPageItem fbPageItem) {
        this.fbPageItem = fbPageItem;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(fbPageItem, parcel, flags, new HashSet<Integer>());
    }

    /**
     * Writes the identity hash first. Only the first time that hash appears in identitySet does it
     * follow with -1 for null, or with 1 and the twelve fields in fixed order, booleans as 1 or 0;
     * read must consume them in the same order.
     */
    public static void write(FbPageItem item, Parcel parcel, int flags, Set<Integer> identitySet) {
        int identityHash = System.identityHashCode(item);
        parcel.writeInt(identityHash);
        // An object already written gets only its hash, so it is not written twice and a reference
        // cycle cannot recurse forever.
        if (!identitySet.contains(identityHash)) {
            identitySet.add(identityHash);
            if (item == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeString(item.pageName);
                parcel.writeString(item.pageId);
                parcel.writeString(item.accessToken);
                parcel.writeString(item.pageCategory);
                parcel.writeString(item.email);
                parcel.writeString(item.about);
                parcel.writeString(item.city);
                parcel.writeString(item.phone);
                parcel.writeString(item.profilePictureUrl);
                parcel.writeInt(item.silhouette ? 1 : 0);
                parcel.writeInt(item.isDefault ? 1 : 0);
                parcel.writeLong(item.timestamp);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public FbPageItem getParcel() {
        return fbPageItem;
    }

    /**
     * Mirrors write. A hash already in identityMap returns the earlier instance; a new hash reads
     * the null marker, or builds the item and registers it in the map before reading its fields.
     */
    public static FbPageItem read(Parcel parcel, Map<Integer, Object> identityMap) {
        FbPageItem item = null;
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            item = (FbPageItem) identityMap.get(identity);
            // System.identityHashCode(null) is 0, so a mapped null is expected only for hash 0;
            // any other mapped null is treated as a loop and stops reading.
            if (item == null && identity != 0) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.");
            }
        } else if (parcel.readInt() == -1) {
            identityMap.put(identity, null);
        } else {
            item = new FbPageItem();
            identityMap.put(identity, item);
            item.pageName = parcel.readString();
            item.pageId = parcel.readString();
            item.accessToken = parcel.readString();
            item.pageCategory = parcel.readString();
            item.email = parcel.readString();
            item.about = parcel.readString();
            item.city = parcel.readString();
            item.phone = parcel.readString();
            item.profilePictureUrl = parcel.readString();
            item.silhouette = parcel.readInt() == 1;
            item.isDefault = parcel.readInt() == 1;
            item.timestamp = parcel.readLong();
        }
        return item;
    }

    /**
     * Android's Parcelable contract needs this static CREATOR field to rebuild the wrapper from a
     * Parcel.
     */
    public static final FbPageItemCreator CREATOR = new FbPageItemCreator();
}
