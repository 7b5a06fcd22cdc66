/*
 * Lets an Update travel in a Parcel, writing and reading its fields in one fixed order with nested
 * VisitingCustomer records. Both directions share identity bookkeeping. write records each
 * object's identity hash and emits only the hash for an object already written. read maps hashes
 * to rebuilt objects, so repeated references resolve to one instance.
 */
package com.soldebex.updates;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Update$$Parcelable
    implements Parcelable, ParcelWrapper<Update>
{

    private Update update;
    /**
     * Parcelable requires this public static CREATOR field so the platform can rebuild the
     * wrapper.
     */
    public static final UpdateParcelableCreator CREATOR = new UpdateParcelableCreator();

    public Update$$Parcelable(Update wrapped)
    {
        update = wrapped;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(update, parcel, flags, new HashSet());
    }

    public static void write(Update update, Parcel parcel, int flags, Set<Integer> identitySet) {
        // The identity is always written first, so read can look it up before touching any other
        // field.
        int identity = System.identityHashCode(update);

        parcel .writeInt(identity);
        if (!identitySet .contains(Integer.valueOf(identity))) {
            identitySet .add(Integer.valueOf(identity));
            // After the identity comes a marker: -1 stands for null, and 1 means a full record
            // follows.
            if (update == null) {
                parcel .writeInt(-1);
            } else {
                parcel .writeInt(1);
            parcel .writeString(update .updateId);
            parcel .writeInt(update .totalViews);
            // A null list is written as -1; otherwise the size comes first, followed by that many
            // customer records.
            if (update .customers == null) {
                parcel .writeInt(-1);
            } else {
                parcel .writeInt(update .customers .size());
                for (Object customer : update.customers) {
                    VisitingCustomer$$Parcelable.write((VisitingCustomer) customer, parcel , flags, identitySet);
                }
            }
            parcel .writeInt(update .updateType);
            parcel .writeString(update .timestamp);
            }
        }
    }

    public Update getParcel() {
        return update;
    }

    public static Update read(Parcel parcel, Map<Integer, Object> identityMap) {
        Update update = null;
        int identity = parcel .readInt();

        if (identityMap .containsKey(Integer.valueOf(identity))) {
            update = (Update) identityMap .get(Integer.valueOf(identity));
            // A null entry is stored before an object is built, so finding null here means a
            // reference back to an object still under construction. Identity 0, which
            // System.identityHashCode gives for null, is let through so a repeated null reads back
            // as null.
            if ((update != null) || (identity == 0)) {
            } else {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
        } else if (parcel .readInt() == -1) {
            identityMap .put(Integer.valueOf(identity), null);
        } else {
            identityMap .put(Integer.valueOf(identity), null);
            update = new Update();
            // The placeholder is replaced before any field is read, so customers that refer back
            // to this update resolve to the same instance.
            identityMap.put(identity, update);
            update .updateId = parcel .readString();
            update .totalViews = parcel .readInt();

            ArrayList customers;
            int size = parcel .readInt();
            if (size < 0) {
                customers = null;
            } else {
                customers = new ArrayList(size);
                for (int i = 0; i < size; i++)
                    customers .add((VisitingCustomer) VisitingCustomer$$Parcelable.read(parcel , identityMap));
            }
            update .customers = customers;

            update .updateType = parcel .readInt();
            update .timestamp = parcel .readString();
        }
        return update;
    }
}
