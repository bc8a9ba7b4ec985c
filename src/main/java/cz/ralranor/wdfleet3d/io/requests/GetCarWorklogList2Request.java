/*
 * Requests the worklog of one car between a start date string and an end date string, using
 * credentials copied from LoggedPref. Its Parcel form is the int car id, the two dates, then
 * company, username and password. writeToParcel and the private Parcel constructor keep that order
 * in step, and CREATOR rebuilds the object from it.
 */
package cz.ralranor.wdfleet3d.io.requests;

import android.os.Parcel;

import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

public class GetCarWorklogList2Request extends BaseRequest {

    public int mCarId;
    public String mDateFrom;
    public String mDateTo;

    public GetCarWorklogList2Request(LoggedPref pref, int carId, String dateFrom, String dateTo) {
        super(pref);
        mCarId = carId;
        mDateFrom = dateFrom;
        mDateTo = dateTo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Credentials go last here, while in BaseRequest they make up the whole payload, so
        // BaseRequest.CREATOR cannot read this layout.
        dest.writeInt(this.mCarId);
        dest.writeString(this.mDateFrom);
        dest.writeString(this.mDateTo);
        dest.writeString(this.mCompany);
        dest.writeString(this.mUsername);
        dest.writeString(this.mPassword);
    }

    /**
     * Reads by position, so swapping two string reads would silently exchange values such as the
     * two dates.
     */
    private GetCarWorklogList2Request(Parcel in) {
        this.mCarId = in.readInt();
        this.mDateFrom = in.readString();
        this.mDateTo = in.readString();
        this.mCompany = in.readString();
        this.mUsername = in.readString();
        this.mPassword = in.readString();
    }

    public static final Creator<GetCarWorklogList2Request> CREATOR = new Creator<GetCarWorklogList2Request>() {
        public GetCarWorklogList2Request createFromParcel(Parcel source) {
            return new GetCarWorklogList2Request(source);
        }

        public GetCarWorklogList2Request[] newArray(int size) {
            return new GetCarWorklogList2Request[size];
        }
    };
}
