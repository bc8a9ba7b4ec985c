/*
 * Requests cost types and adds nothing to the credentials it gets from LoggedPref. writeToParcel
 * and the private Parcel constructor move the three strings in the same fixed order, and CREATOR
 * connects them when unparcelling.
 */
package cz.ralranor.wdfleet3d.io.requests;

import android.os.Parcel;

import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

public class GetCostTypeRequest extends BaseRequest {

    public GetCostTypeRequest(LoggedPref pref) {
        super(pref);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mCompany);
        dest.writeString(this.mUsername);
        dest.writeString(this.mPassword);
    }

    /**
     * Runs the no-argument BaseRequest constructor first, so the fields start as null and are then
     * set from the Parcel.
     */
    private GetCostTypeRequest(Parcel in) {
        this.mCompany = in.readString();
        this.mUsername = in.readString();
        this.mPassword = in.readString();
    }

    public static final Creator<GetCostTypeRequest> CREATOR = new Creator<GetCostTypeRequest>() {
        public GetCostTypeRequest createFromParcel(Parcel source) {
            return new GetCostTypeRequest(source);
        }

        public GetCostTypeRequest[] newArray(int size) {
            return new GetCostTypeRequest[size];
        }
    };
}
