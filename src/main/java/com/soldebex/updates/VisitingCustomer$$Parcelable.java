/*
 * Writes a VisitingCustomer to a Parcel and reads it back, field by field in the same order. Each
 * object is preceded by its identity hash. write emits the body only the first time that identity
 * enters identitySet. read returns the object already in identityMap for a known identity, so a
 * customer reached twice is stored once and comes back as one shared instance. write and read must
 * keep the same field order.
 */
package com.soldebex.updates;

import android.os.Parcel;

import com.soldebex.model.Product;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class VisitingCustomer$$Parcelable {

    public static void write(VisitingCustomer customer, Parcel parcel, int flags, Set<Integer> identitySet) {
        int identity = System.identityHashCode(customer);
        parcel.writeInt(identity);
        if (!identitySet.contains(Integer.valueOf(identity))) {
            identitySet.add(Integer.valueOf(identity));
            if (customer == null) {
                // -1 marks a null customer, and read checks this marker before reading any fields.
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeString(customer.firstName);
                parcel.writeString(customer.lastName);
                parcel.writeString(customer.phoneNumber);
                parcel.writeString(customer.fbPicture);
                if (customer.products == null) {
                    // -1 marks a null list, as distinct from a size, so read restores null apart
                    // from an empty list.
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(customer.products.size());
                    for (Product product : customer.products) {
                        parcel.writeParcelable(product, flags);
                    }
                }
            }
        }
    }

    public static VisitingCustomer read(Parcel parcel, Map<Integer, Object> identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(Integer.valueOf(identity))) {
            return (VisitingCustomer) identityMap.get(Integer.valueOf(identity));
        }
        if (parcel.readInt() == -1) {
            identityMap.put(Integer.valueOf(identity), null);
            return null;
        }
        VisitingCustomer customer = new VisitingCustomer();
        // The customer is registered before its fields are read, so the map already holds it if
        // the same identity comes up again during this read.
        identityMap.put(Integer.valueOf(identity), customer);
        customer.firstName = parcel.readString();
        customer.lastName = parcel.readString();
        customer.phoneNumber = parcel.readString();
        customer.fbPicture = parcel.readString();
        int size = parcel.readInt();
        if (size < 0) {
            customer.products = null;
        } else {
            customer.products = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                customer.products.add((Product) parcel.readParcelable(Product.class.getClassLoader()));
            }
        }
        return customer;
    }
}
