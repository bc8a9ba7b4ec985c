/*
 * Holds a queued action as an int code plus a params string, with an optional ParcelableLong tag,
 * and round-trips all three through a Parcel. It extends DataRequest rather than BaseRequest, so
 * it carries no credentials of its own. SendFileRequest.removeContentFromImageRequest rewrites its
 * params in place.
 */
package cz.ralranor.wdfleet3d.io.requests;

import android.os.Parcel;
import android.os.Parcelable;

import cz.ralranor.wdfleet3d.io.model.ParcelableLong;

public class OfflineRequest extends DataRequest implements Parcelable {
    public int mAction;
    public String mParams;
    /**
     * Stays null until setTag is called, because the public constructor leaves it unset.
     */
    public ParcelableLong mTag;

    public OfflineRequest(int action, String params) {
        this.mAction = action;
        this.mParams = params;
    }

    public ParcelableLong getTag() {
        return mTag;
    }

    public void setTag(ParcelableLong tag) {
        mTag = tag;
    }

    /*************************************************************************************************/
    // Parcelable implementation ///////////////////////////////////////////////
    /*************************************************************************************************/

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order is action, params, tag, and it must match the reads in the Parcel
        // constructor; the caller's flags are passed on to the tag.
        parcel.writeInt(this.mAction);
        parcel.writeString(this.mParams);
        parcel.writeParcelable(this.mTag, i);
    }

    private OfflineRequest(Parcel in) {
        mAction = in.readInt();
        mParams = in.readString();
        // Resolves the tag with ParcelableLong's class loader; a null tag written above comes back
        // as null.
        mTag = in.readParcelable(ParcelableLong.class.getClassLoader());
    }

    public static final Creator<OfflineRequest> CREATOR = new Creator<OfflineRequest>() {
        public OfflineRequest createFromParcel(Parcel in) {
            return new OfflineRequest(in);
        }

        public OfflineRequest[] newArray(int size) {
            return new OfflineRequest[size];
        }
    };
}
