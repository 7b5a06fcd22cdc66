/*
 * Writes a Coupon into an Android Parcel and rebuilds it, so a Coupon can go wherever a Parcelable
 * is accepted. write and read must handle the same fields in the same order, since the parcel
 * holds only raw values. Each object is tagged with its identity hash. An instance already written
 * in the same pass is sent as that tag alone, and read returns the instance it already built for
 * that tag.
 */
package com.soldebex.coupon;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Coupon$$Parcelable implements Parcelable, ParcelWrapper<Coupon> {
    /**
     * CREATOR is the static field Android looks up to recreate this wrapper from a parcel.
     */
    public static final CouponParcelableCreator CREATOR = new CouponParcelableCreator();
    private Coupon coupon;

    public Coupon$$Parcelable(Coupon coupon) {
        this.coupon = coupon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(coupon, parcel, flags, new HashSet<Integer>());
    }

    public static void write(Coupon coupon, Parcel parcel, int flags, Set<Integer> identitySet) {
        // identityHashCode(null) is 0, so a null coupon is tagged 0 and then followed by -1.
        int identity = System.identityHashCode(coupon);
        parcel.writeInt(identity);
        // A coupon seen earlier in this write gets only its tag, and the reader resolves that tag
        // through its identity map.
        if (!identitySet.contains(identity)) {
            identitySet.add(identity);
            if (coupon == null) {
                parcel.writeInt(-1);
                return;
            }
            parcel.writeInt(1);
            parcel.writeString(coupon.id);
            parcel.writeString(coupon.code);
            parcel.writeString(coupon.discountPercentage);
            parcel.writeString(coupon.serverExpiryDate);
            // Each collection is written as its size followed by its elements, or -1 for null. So
            // ["a","b"] becomes 2, "a", "b", an empty collection becomes 0, and null becomes -1.
            if (coupon.images == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(coupon.images.size());
                for (String image : coupon.images) {
                    parcel.writeString(image);
                }
            }
            if (coupon.combinedProductIds == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(coupon.combinedProductIds.size());
                for (String productId : coupon.combinedProductIds) {
                    parcel.writeString(productId);
                }
            }
            parcel.writeInt(coupon.productCount);
            if (coupon.catalogIds == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(coupon.catalogIds.size());
                for (String catalogId : coupon.catalogIds) {
                    parcel.writeString(catalogId);
                }
            }
            parcel.writeLong(coupon.expiryDate);
            if (coupon.productIds == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(coupon.productIds.size());
                for (String productId : coupon.productIds) {
                    parcel.writeString(productId);
                }
            }
            parcel.writeInt(coupon.isExpired ? 1 : 0);
            parcel.writeInt(coupon.catalogCount);
            parcel.writeInt(coupon.combinedProductsCount);
            parcel.writeInt(coupon.allSelected ? 1 : 0);
            // coverImages is the last field, so returning on null ends the record.
            if (coupon.coverImages == null) {
                parcel.writeInt(-1);
                return;
            }
            parcel.writeInt(coupon.coverImages.size());
            for (String coverImage : coupon.coverImages) {
                parcel.writeString(coverImage);
            }
        }
    }

    @Override
    public Coupon getParcel() {
        return coupon;
    }

    /**
     * Rebuilds a coupon from the parcel's current position. identityMap is shared across one read,
     * so repeated tags resolve to the same object.
     */
    public static Coupon read(Parcel parcel, Map<Integer, Object> identityMap) {
        ArrayList<String> images;
        HashSet<String> combinedProductIds;
        HashSet<String> catalogIds;
        ArrayList<String> coverImages;
        HashSet<String> productIds;
        Coupon coupon;
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            coupon = (Coupon) identityMap.get(identity);
            // A null entry under a non-zero tag means that coupon is still being built further up,
            // so reading on would loop.
            if (coupon == null && identity != 0) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
        } else if (parcel.readInt() == -1) {
            coupon = null;
            identityMap.put(identity, null);
        } else {
            // Reserve the identity before construction so instance loops can be detected.
            identityMap.put(identity, null);
            // The constructor takes id, code, discount and server expiry string, which are the
            // first four values written. The expiryDate it computes and the empty sets it makes
            // are overwritten below from the parcel.
            coupon = new Coupon(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
            identityMap.put(identity, coupon);
            int imagesSize = parcel.readInt();
            // Any negative size means null, and 0 gives an empty list.
            if (imagesSize < 0) {
                images = null;
            } else {
                images = new ArrayList<>(imagesSize);
                for (int i = 0; i < imagesSize; i++) {
                    images.add(parcel.readString());
                }
            }
            coupon.images = images;
            int combinedProductIdsSize = parcel.readInt();
            if (combinedProductIdsSize < 0) {
                combinedProductIds = null;
            } else {
                combinedProductIds = new HashSet<>(combinedProductIdsSize);
                for (int i = 0; i < combinedProductIdsSize; i++) {
                    combinedProductIds.add(parcel.readString());
                }
            }
            coupon.combinedProductIds = combinedProductIds;
            coupon.productCount = parcel.readInt();
            int catalogIdsSize = parcel.readInt();
            if (catalogIdsSize < 0) {
                catalogIds = null;
            } else {
                catalogIds = new HashSet<>(catalogIdsSize);
                for (int i = 0; i < catalogIdsSize; i++) {
                    catalogIds.add(parcel.readString());
                }
            }
            coupon.catalogIds = catalogIds;
            // Read in the same slot write used, between catalogIds and productIds.
            coupon.expiryDate = parcel.readLong();
            int productIdsSize = parcel.readInt();
            if (productIdsSize < 0) {
                productIds = null;
            } else {
                productIds = new HashSet<>(productIdsSize);
                for (int i = 0; i < productIdsSize; i++) {
                    productIds.add(parcel.readString());
                }
            }
            coupon.productIds = productIds;
            // Booleans travel as 1 or 0, and any value other than 1 reads as false.
            coupon.isExpired = parcel.readInt() == 1;
            coupon.catalogCount = parcel.readInt();
            coupon.combinedProductsCount = parcel.readInt();
            coupon.allSelected = parcel.readInt() == 1;
            int coverImagesSize = parcel.readInt();
            if (coverImagesSize < 0) {
                coverImages = null;
            } else {
                coverImages = new ArrayList<>(coverImagesSize);
                for (int i = 0; i < coverImagesSize; i++) {
                    coverImages.add(parcel.readString());
                }
            }
            coupon.coverImages = coverImages;
        }
        return coupon;
    }
}
