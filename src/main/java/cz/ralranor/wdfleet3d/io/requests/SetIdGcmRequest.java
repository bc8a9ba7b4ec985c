/*
 * Carries a push registration id with a platform code, app code and optional note, plus the
 * inherited credentials, across a Parcel. The constructor shown fills every field from a Parcel,
 * in the same order writeToParcel writes them.
 */
package cz.ralranor.wdfleet3d.io.requests;

import android.os.Parcel;
import android.os.Parcelable;

public class SetIdGcmRequest extends BaseRequest {

    public String mIdGcm;
    /**
     * These field initializers give 1, 8 and null. When an instance is rebuilt from a Parcel they
     * run first and are then overwritten by the parceled values.
     */
    public int mPlatform=1;
    public int mAppCode=8;
    public String mNote=null;

    /*************************************************************************************************/
    // Parcelable implementation ///////////////////////////////////////////////
    /*************************************************************************************************/

    private SetIdGcmRequest(Parcel in) {
        mIdGcm = in.readString();
        mPlatform = in.readInt();
        mAppCode = in.readInt();
        mNote = in.readString();
        mCompany = in.readString();
        mUsername = in.readString();
        mPassword = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Seven values go out: id, platform, app code, note, then company, username and password.
        // The Parcel constructor above must follow this order.
        parcel.writeString(mIdGcm);
        parcel.writeInt(mPlatform);
        parcel.writeInt(mAppCode);
        parcel.writeString(mNote);
        parcel.writeString(mCompany);
        parcel.writeString(mUsername);
        parcel.writeString(mPassword);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SetIdGcmRequest> CREATOR = new Parcelable.Creator<SetIdGcmRequest>() {
        public SetIdGcmRequest createFromParcel(Parcel in) {
            return new SetIdGcmRequest(in);
        }

        public SetIdGcmRequest[] newArray(int size) {
            return new SetIdGcmRequest[size];
        }
    };
}
