/*
 * Writes a NotificationData into an Android Parcel and rebuilds it field by field, and read must
 * follow exactly the order that write uses. Each object is preceded by its identity hash. write
 * records these hashes in a set, so an object already written in the same pass is sent as the hash
 * alone. read keeps a map from hash to rebuilt object, so such back references resolve to the same
 * instance. CREATOR is the static field Android looks up when unparcelling.
 */
package com.soldebex.gcmutils;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class NotificationData$$Parcelable
    implements Parcelable, ParcelWrapper<NotificationData>
{

    private NotificationData notificationData$$0;
    public static final NotificationDataParcelableCreator CREATOR = new NotificationDataParcelableCreator();

    public NotificationData$$Parcelable(NotificationData notificationData)
    {
        notificationData$$0 = notificationData;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public NotificationData getParcel()
    {
        return notificationData$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // Each top-level write starts with an empty identity set, so repeats are detected only
        // within one writeToParcel call.
        write(notificationData$$0, parcel, flags, new HashSet<>());
    }

    public static void write(NotificationData notificationData, Parcel parcel, int flags, Set<Integer> identitySet)
    {
        // A null object has identity hash 0, so a null is written as 0 followed by -1.
        int identity = System.identityHashCode(notificationData);
        parcel.writeInt(identity);
        // If this identity was already written in this pass, only the hash goes out, and read
        // resolves it from its map.
        if (!identitySet.contains(identity))
        {
            identitySet.add(identity);
            if (notificationData == null)
            {
                parcel.writeInt(-1);
            } else
            {
                // The marker 1 means field data follows, while -1 means null, and read checks for
                // exactly -1.
                parcel.writeInt(1);
                parcel.writeString(notificationData.title);
                parcel.writeString(notificationData.message);
                parcel.writeString(notificationData.screen);
                parcel.writeString(notificationData.image);
                parcel.writeInt(notificationData.showDialog ? 1 : 0);
                parcel.writeBundle(notificationData.serverExtras);
                parcel.writeBundle(notificationData.extras);
                if (notificationData.components == null)
                {
                    // -1 tells a null list apart from an empty one, which is written as size 0.
                    parcel.writeInt(-1);
                } else
                {
                    parcel.writeInt(notificationData.components.size());
                    for (String component : notificationData.components)
                    {
                        parcel.writeString(component);
                    }
                }
            }
        }
    }

    public static NotificationData read(Parcel parcel, Map<Integer, Object> identityMap)
    {
        NotificationData notificationData = null;
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity))
        {
            notificationData = (NotificationData) identityMap.get(identity);
            // A null entry under a nonzero identity is the placeholder for an object still being
            // read, so a reference back to it cannot be resolved; identity 0 is a null read
            // earlier.
            if (notificationData == null && identity != 0)
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        } else if (parcel.readInt() == -1)
        {
            identityMap.put(identity, null);
        } else
        {
            // The placeholder goes in before the fields are read, which lets the loop check above
            // catch self references.
            identityMap.put(identity, null);
            String title = parcel.readString();
            String message = parcel.readString();
            String screen = parcel.readString();
            String image = parcel.readString();
            boolean showDialog = parcel.readInt() == 1;
            Bundle serverExtras = parcel.readBundle(Bundle.class.getClassLoader());
            Bundle extras = parcel.readBundle(Bundle.class.getClassLoader());
            int size = parcel.readInt();
            ArrayList<String> components = null;
            // A size of -1 restores a null list, and 0 gives an empty list.
            if (size >= 0)
            {
                components = new ArrayList<>(size);
                for (int index = 0; index < size; index++)
                    components.add(parcel.readString());
            }

            notificationData = new NotificationData(title, message, screen, image, showDialog, serverExtras, extras, components);
            // Replaces the placeholder, so later back references to this identity return the
            // rebuilt instance.
            identityMap.put(identity, notificationData);
        }
        return notificationData;
    }
}
