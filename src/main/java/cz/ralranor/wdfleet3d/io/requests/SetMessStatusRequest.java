/*
 * Reports a status change for one message, identified by id and type, with a status code, an
 * action time string and the inherited credentials from LoggedPref. All seven values cross a
 * Parcel as plain ints and strings, written and read back in the same order.
 */
package cz.ralranor.wdfleet3d.io.requests;

import android.os.Parcel;
import android.os.Parcelable;

import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

public class SetMessStatusRequest extends BaseRequest {
    public int mMessId;
    public int mMessType;
    public int mStatus;
    public String mActionTime;

    /**
     * Credentials come from pref through the BaseRequest constructor; the other arguments are
     * stored unchanged, with no validation.
     */
    public SetMessStatusRequest(LoggedPref pref, int messId, int messType, int status,
                                final String actionTime) {
        super(pref);
        mMessId = messId;
        mMessType = messType;
        mStatus = status;
        mActionTime = actionTime;
    }

    /*************************************************************************************************/
    // Parcelable implementation ///////////////////////////////////////////////
    /*************************************************************************************************/

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Own fields go first, then credentials, and the Parcel constructor reads them in this
        // exact order.
        parcel.writeInt(mMessId);
        parcel.writeInt(mMessType);
        parcel.writeInt(mStatus);
        parcel.writeString(mActionTime);
        parcel.writeString(mCompany);
        parcel.writeString(mUsername);
        parcel.writeString(mPassword);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Runs the implicit no-argument BaseRequest constructor, then restores all seven fields,
     * credentials included, from the Parcel.
     */
    private SetMessStatusRequest(Parcel in) {
        mMessId = in.readInt();
        mMessType = in.readInt();
        mStatus = in.readInt();
        mActionTime = in.readString();
        mCompany = in.readString();
        mUsername = in.readString();
        mPassword = in.readString();
    }

    public static final Parcelable.Creator<SetMessStatusRequest> CREATOR = new Parcelable.Creator<SetMessStatusRequest>() {
        public SetMessStatusRequest createFromParcel(Parcel in) {
            return new SetMessStatusRequest(in);
        }

        public SetMessStatusRequest[] newArray(int size) {
            return new SetMessStatusRequest[size];
        }
    };
}
