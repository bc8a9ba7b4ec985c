/*
 * Requests temperature records for one car between two date strings, with credentials copied from
 * LoggedPref. It is written to the Parcel as car id, start date, end date, then company, username
 * and password. CREATOR rebuilds it with the Parcel constructor in the same order.
 */
package cz.ralranor.wdfleet3d.io.requests;

import android.os.Parcel;

import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

public class GetTemperatureRequest extends BaseRequest{

    public int mIdCar;

    public String mDateFrom;
    public String mDateTo;

    public GetTemperatureRequest(LoggedPref loggedPref, int idCar, String dateFrom, String dateTo) {
        super(loggedPref);
        mIdCar = idCar;
        mDateFrom = dateFrom;
        mDateTo = dateTo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The car id goes first as an int, then the dates. A null date string stays null through
        // writeString and readString.
        dest.writeInt(this.mIdCar);
        dest.writeString(this.mDateFrom);
        dest.writeString(this.mDateTo);
        dest.writeString(this.mCompany);
        dest.writeString(this.mUsername);
        dest.writeString(this.mPassword);
    }

    /**
     * Protected, unlike the other Parcel constructors here, so subclasses may call it. It reads
     * the whole layout, so any extra subclass fields would have to follow the credentials in the
     * Parcel.
     */
    protected GetTemperatureRequest(Parcel in) {
        this.mIdCar = in.readInt();
        this.mDateFrom = in.readString();
        this.mDateTo = in.readString();
        this.mCompany = in.readString();
        this.mUsername = in.readString();
        this.mPassword = in.readString();
    }

    public static final Creator<GetTemperatureRequest> CREATOR = new Creator<GetTemperatureRequest>() {
        public GetTemperatureRequest createFromParcel(Parcel source) {
            return new GetTemperatureRequest(source);
        }

        public GetTemperatureRequest[] newArray(int size) {
            return new GetTemperatureRequest[size];
        }
    };
}
