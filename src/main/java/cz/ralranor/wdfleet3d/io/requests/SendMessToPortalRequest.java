/*
 * Carries a message sent to the portal: sending car, message type and code, text, coordinates,
 * date string, driver id and a co-driver flag, with the inherited credentials and an optional tag.
 * The Parcel constructor reads the thirteen values back in the same order writeToParcel writes
 * them, so adding a field means changing both together.
 */
package cz.ralranor.wdfleet3d.io.requests;

import android.os.Parcel;
import android.os.Parcelable;

import cz.ralranor.wdfleet3d.io.model.ParcelableLong;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

public class SendMessToPortalRequest extends BaseRequest {
    public int mCarIdFrom;
    public int mTypeMess;
    public String mText;
    public double mLatitude;
    public double mLongitude;
    public int mKodMess;
    public String mDateMess;
    public int mIdDriver;
    /**
     * Null until setTag is called, because the constructor does not set it.
     */
    public ParcelableLong mTag;
    /**
     * Not parceled as a boolean: writeToParcel stores it as 1 or 0, and the Parcel constructor
     * treats only 1 as true.
     */
    public boolean mSpoluDriver;


    public SendMessToPortalRequest(LoggedPref pref, int carIdFrom, int typeMess, String text,
                                   double latitude, double longitude, int kodMess,
                                   String dateMess, int idDriver, boolean spoluDriver) {
        super(pref);
        this.mCarIdFrom = carIdFrom;
        this.mTypeMess = typeMess;
        this.mText = text;
        this.mLatitude = latitude;
        this.mLongitude = longitude;
        this.mKodMess = kodMess;
        this.mDateMess = dateMess;
        this.mIdDriver = idDriver;
        this.mSpoluDriver = spoluDriver;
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
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(mCarIdFrom);
        parcel.writeInt(mTypeMess);
        parcel.writeString(mText);
        parcel.writeDouble(mLatitude);
        parcel.writeDouble(mLongitude);
        parcel.writeInt(mKodMess);
        parcel.writeString(mDateMess);
        parcel.writeInt(mIdDriver);
        // A null tag is written as a null marker and read back as null.
        parcel.writeParcelable(mTag, 0);
        parcel.writeString(mCompany);
        parcel.writeString(mUsername);
        parcel.writeString(mPassword);
        parcel.writeInt(mSpoluDriver ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private SendMessToPortalRequest(Parcel in) {
        mCarIdFrom = in.readInt();
        mTypeMess = in.readInt();
        mText = in.readString();
        mLatitude = in.readDouble();
        mLongitude = in.readDouble();
        mKodMess = in.readInt();
        mDateMess = in.readString();
        mIdDriver = in.readInt();
        mTag = in.readParcelable(ParcelableLong.class.getClassLoader());
        mCompany = in.readString();
        mUsername = in.readString();
        mPassword = in.readString();
        // Any stored value other than 1 yields false.
        mSpoluDriver = in.readInt() == 1;
    }

    public static final Parcelable.Creator<SendMessToPortalRequest> CREATOR = new Parcelable.Creator<SendMessToPortalRequest>() {
        public SendMessToPortalRequest createFromParcel(Parcel in) {
            return new SendMessToPortalRequest(in);
        }

        public SendMessToPortalRequest[] newArray(int size) {
            return new SendMessToPortalRequest[size];
        }
    };
}
