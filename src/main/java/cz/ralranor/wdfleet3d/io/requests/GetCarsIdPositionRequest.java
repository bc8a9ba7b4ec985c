/*
 * Requests positions for cars whose ids are given as one string, plus the logged-in credentials.
 * The id string is written to the Parcel first and the three credential strings after it, and the
 * private constructor reads them in the same order.
 */
package cz.ralranor.wdfleet3d.io.requests;

import android.os.Parcel;

import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

public class GetCarsIdPositionRequest extends BaseRequest {

    /**
     * All car ids travel in this one string; the class neither splits it nor checks its format.
     */
    public String mIdCars;

    public GetCarsIdPositionRequest(LoggedPref pref, String idCars) {
        super(pref);
        mIdCars = idCars;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The credentials are written here by hand because super.writeToParcel is not called.
        dest.writeString(this.mIdCars);
        dest.writeString(this.mCompany);
        dest.writeString(this.mUsername);
        dest.writeString(this.mPassword);
    }

    private GetCarsIdPositionRequest(Parcel in) {
        this.mIdCars = in.readString();
        this.mCompany = in.readString();
        this.mUsername = in.readString();
        this.mPassword = in.readString();
    }

    public static final Creator<GetCarsIdPositionRequest> CREATOR = new Creator<GetCarsIdPositionRequest>() {
        public GetCarsIdPositionRequest createFromParcel(Parcel source) {
            return new GetCarsIdPositionRequest(source);
        }

        public GetCarsIdPositionRequest[] newArray(int size) {
            return new GetCarsIdPositionRequest[size];
        }
    };
}
