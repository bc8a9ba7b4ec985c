/*
 * Requests messages for one car, filtered by a numeric type, with credentials taken from
 * LoggedPref. An optional ParcelableLong tag can be attached after construction with setTag. It
 * travels through the Parcel between the type and the credentials.
 */
package cz.ralranor.wdfleet3d.io.requests;

import android.os.Parcel;

import cz.ralranor.wdfleet3d.io.model.ParcelableLong;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

public class GetCarMobileMessRequest extends BaseRequest{

    public GetCarMobileMessRequest(LoggedPref loggedPref, int idCar, long type) {
        super(loggedPref);
        mIdCar = idCar;
        mType = type;
    }

    public int mIdCar;
    public long mType;
    /**
     * Null unless setTag is called; the constructor leaves it unset.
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
        dest.writeInt(this.mIdCar);
        dest.writeLong(this.mType);
        // A null tag is written as a null marker and readParcelable then returns null, so an unset
        // tag comes back unchanged.
        dest.writeParcelable(mTag,0);
        dest.writeString(this.mCompany);
        dest.writeString(this.mUsername);
        dest.writeString(this.mPassword);
    }

    private GetCarMobileMessRequest(Parcel in) {
        this.mIdCar = in.readInt();
        this.mType = in.readLong();
        // Passes the ParcelableLong class loader so its CREATOR can be found while unparcelling.
        this.mTag = in.readParcelable(ParcelableLong.class.getClassLoader());
        this.mCompany = in.readString();
        this.mUsername = in.readString();
        this.mPassword = in.readString();
    }

    public static final Creator<GetCarMobileMessRequest> CREATOR = new Creator<GetCarMobileMessRequest>() {
        public GetCarMobileMessRequest createFromParcel(Parcel source) {
            return new GetCarMobileMessRequest(source);
        }

        public GetCarMobileMessRequest[] newArray(int size) {
            return new GetCarMobileMessRequest[size];
        }
    };
}
