/*
 * Wraps a Long that may be null so it can travel inside a Parcel, as the request classes do with
 * their tag. writeToParcel and the private Parcel constructor form a round trip through CREATOR,
 * and the wrapped value cannot change once the object is built.
 */
package cz.ralranor.wdfleet3d.io.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableLong implements Parcelable {

    private final Long mValue;

    public ParcelableLong(Long value) {
        mValue = value;
    }

    public Long getValue() {
        return mValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type marker before the value, so a null Long survives the round
        // trip, where writeLong would fail when unboxing null.
        dest.writeValue(mValue);
    }

    private ParcelableLong(Parcel in) {
        // Must mirror writeToParcel: readValue returns null for a written null, and the cast
        // restores the Long.
        mValue = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Parcelable.Creator<ParcelableLong> CREATOR = new Parcelable.Creator<ParcelableLong>() {
        public ParcelableLong createFromParcel(Parcel source) {
            return new ParcelableLong(source);
        }

        public ParcelableLong[] newArray(int size) {
            return new ParcelableLong[size];
        }
    };
}
