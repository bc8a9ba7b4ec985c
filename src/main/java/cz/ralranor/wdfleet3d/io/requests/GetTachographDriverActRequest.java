/*
 * Requests tachograph data for one driver id, with the logged-in credentials. It may also carry a
 * ParcelableLong tag set after construction. The Parcel layout is driver id, tag, then company,
 * username and password, and writeToParcel and the private constructor keep that order.
 */
package cz.ralranor.wdfleet3d.io.requests;

import android.os.Parcel;

import cz.ralranor.wdfleet3d.io.model.ParcelableLong;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

public class GetTachographDriverActRequest extends BaseRequest {
    public int mIdDriver;

    public GetTachographDriverActRequest(LoggedPref pref, int idDriver) {
        super(pref);
        mIdDriver = idDriver;
    }

    /**
     * Optional: the constructor leaves it null, and it changes only through setTag or direct
     * assignment.
     */
    public ParcelableLong mTag;

    public ParcelableLong getTag() {
        return mTag;
    }

    public void setTag(ParcelableLong tag) {
        mTag = tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mIdDriver);
        // The flags value 0 is passed on to the tag's own writeToParcel, which ignores it. A null
        // tag is written as a marker.
        dest.writeParcelable(mTag,0);
        dest.writeString(this.mCompany);
        dest.writeString(this.mUsername);
        dest.writeString(this.mPassword);
    }

    private GetTachographDriverActRequest(Parcel in) {
        this.mIdDriver = in.readInt();
        // The class loader lets readParcelable find ParcelableLong.CREATOR; the result is null if
        // no tag was written.
        this.mTag = in.readParcelable(ParcelableLong.class.getClassLoader());
        this.mCompany = in.readString();
        this.mUsername = in.readString();
        this.mPassword = in.readString();
    }

    public static final Creator<GetTachographDriverActRequest> CREATOR = new Creator<GetTachographDriverActRequest>() {
        public GetTachographDriverActRequest createFromParcel(Parcel source) {
            return new GetTachographDriverActRequest(source);
        }

        public GetTachographDriverActRequest[] newArray(int size) {
            return new GetTachographDriverActRequest[size];
        }
    };
}
