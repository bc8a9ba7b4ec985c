/*
 * Requests the driver list with no parameters other than the credentials copied from LoggedPref at
 * construction. The object passes through a Parcel as company, username and password, which the
 * private constructor reads back via CREATOR.
 */
package cz.ralranor.wdfleet3d.io.requests;

import android.os.Parcel;

import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

public class GetDriversListRequest extends BaseRequest {

    public GetDriversListRequest(LoggedPref pref) {
        super(pref);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keeps the same order BaseRequest writes, although this class reads the data back with
        // its own constructor.
        dest.writeString(this.mCompany);
        dest.writeString(this.mUsername);
        dest.writeString(this.mPassword);
    }

    private GetDriversListRequest(Parcel in) {
        this.mCompany = in.readString();
        this.mUsername = in.readString();
        this.mPassword = in.readString();
    }

    public static final Creator<GetDriversListRequest> CREATOR = new Creator<GetDriversListRequest>() {
        public GetDriversListRequest createFromParcel(Parcel source) {
            return new GetDriversListRequest(source);
        }

        public GetDriversListRequest[] newArray(int size) {
            return new GetDriversListRequest[size];
        }
    };
}
