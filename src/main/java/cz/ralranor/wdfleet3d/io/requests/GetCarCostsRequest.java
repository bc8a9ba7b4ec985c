/*
 * Requests the costs of one car between two date strings, sending the logged-in credentials along.
 * In the Parcel the car id and the two dates come first and the three inherited credential strings
 * last, and the private Parcel constructor must read them back in exactly that order.
 */
package cz.ralranor.wdfleet3d.io.requests;

import android.os.Parcel;

import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

public class GetCarCostsRequest extends BaseRequest {

    public int mCarId;
    public String mFrom;
    public String mTo;

    public GetCarCostsRequest(LoggedPref pref, int carId, String dateFrom, String dateTo) {
        super(pref);
        mCarId = carId;
        mFrom = dateFrom;
        mTo = dateTo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Does not call super, so the credentials are written here after the own fields. A new
        // field must go in the same position here and in the Parcel constructor.
        dest.writeInt(this.mCarId);
        dest.writeString(this.mFrom);
        dest.writeString(this.mTo);
        dest.writeString(this.mCompany);
        dest.writeString(this.mUsername);
        dest.writeString(this.mPassword);
    }

    /**
     * Implicitly runs BaseRequest() first, then fills every field from the Parcel, the inherited
     * ones included.
     */
    private GetCarCostsRequest(Parcel in) {
        this.mCarId = in.readInt();
        this.mFrom = in.readString();
        this.mTo = in.readString();
        this.mCompany = in.readString();
        this.mUsername = in.readString();
        this.mPassword = in.readString();
    }

    public static final Creator<GetCarCostsRequest> CREATOR = new Creator<GetCarCostsRequest>() {
        public GetCarCostsRequest createFromParcel(Parcel source) {
            return new GetCarCostsRequest(source);
        }

        public GetCarCostsRequest[] newArray(int size) {
            return new GetCarCostsRequest[size];
        }
    };
}
