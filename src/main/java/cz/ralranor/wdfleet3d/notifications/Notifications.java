/*
 * Parcelable container for a list of NotificationBundle objects, passed as one Serializable value.
 * The whole list must be Java-serializable, bundles included, or writeToParcel throws.
 * addToBundles recreates the list when setBundles has left it null.
 */
package cz.ralranor.wdfleet3d.notifications;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Notifications implements Parcelable {
    private ArrayList mBundles;

    public ArrayList getBundles() {
        return mBundles;
    }

    public Notifications() {
        mBundles = new ArrayList<NotificationBundle>();
    }
    public void setBundles(ArrayList aBundles) {
        mBundles = aBundles;
    }
    public void addToBundles(NotificationBundle aBundle) {
        if (mBundles == null)
            mBundles = new ArrayList<NotificationBundle>();
        mBundles.add(aBundle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The list is written as a single Serializable, so the private constructor must read
        // exactly one Serializable back.
        parcel.writeSerializable(mBundles);
    }

    /**
     * Used only by CREATOR; restores the list written by writeToParcel, or null if a null list was
     * written.
     */
    private Notifications(Parcel aIn) {
        mBundles =(ArrayList)aIn.readSerializable();
    }
    public static final Parcelable.Creator<Notifications> CREATOR
            = new Parcelable.Creator<Notifications>() {
        public Notifications createFromParcel(Parcel aIn) {
            return new Notifications(aIn);
        }

        public Notifications[] newArray(int aSize) {
            return new Notifications[aSize];
        }
    };
}
