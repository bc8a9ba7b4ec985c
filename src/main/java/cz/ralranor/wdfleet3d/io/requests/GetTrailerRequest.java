/*
 * Carries only the logged-in account's company, username and password, which the BaseRequest
 * constructor takes from LoggedPref, and moves them across a Parcel; it adds no fields of its own.
 */
package cz.ralranor.wdfleet3d.io.requests;

import android.os.Parcel;
import android.os.Parcelable;

import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

public class GetTrailerRequest extends BaseRequest {

    public GetTrailerRequest(LoggedPref pref) {
        super(pref);
    }

    /*************************************************************************************************/
    // Parcelable implementation ///////////////////////////////////////////////
    /*************************************************************************************************/

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the three inherited credential strings in a fixed order, and the Parcel
        // constructor below must read them back in that same order.
        parcel.writeString(mCompany);
        parcel.writeString(mUsername);
        parcel.writeString(mPassword);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Skips LoggedPref: the implicit no-argument BaseRequest constructor runs first, then each
     * field is filled straight from the Parcel.
     */
    private GetTrailerRequest(Parcel in) {
        mCompany = in.readString();
        mUsername = in.readString();
        mPassword = in.readString();
    }

    /**
     * Android uses this static field to rebuild instances from a Parcel; newArray only allocates
     * an empty array of the given size.
     */
    public static final Parcelable.Creator<GetTrailerRequest> CREATOR = new Parcelable.Creator<GetTrailerRequest>() {
        public GetTrailerRequest createFromParcel(Parcel in) {
            return new GetTrailerRequest(in);
        }

        public GetTrailerRequest[] newArray(int size) {
            return new GetTrailerRequest[size];
        }
    };


}
