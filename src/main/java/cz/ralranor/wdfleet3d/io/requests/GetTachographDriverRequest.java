/*
 * Requests tachograph data for one driver, given by an int id, with credentials taken from
 * LoggedPref. Its layout is that of GetTachographDriverActRequest without the tag: driver id
 * first, then company, username and password. The private constructor reads them back in that
 * order.
 */
package cz.ralranor.wdfleet3d.io.requests;

import android.os.Parcel;

import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

public class GetTachographDriverRequest  extends BaseRequest {

    public int mIdDriver;


    public GetTachographDriverRequest(LoggedPref pref, int idDriver) {
        super(pref);
        mIdDriver = idDriver;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is written before the credentials; reading in another order would put credential
        // bytes into mIdDriver.
        dest.writeInt(this.mIdDriver);
        dest.writeString(this.mCompany);
        dest.writeString(this.mUsername);
        dest.writeString(this.mPassword);
    }

    private GetTachographDriverRequest(Parcel in) {
        this.mIdDriver = in.readInt();
        this.mCompany = in.readString();
        this.mUsername = in.readString();
        this.mPassword = in.readString();
    }

    public static final Creator<GetTachographDriverRequest> CREATOR = new Creator<GetTachographDriverRequest>() {
        public GetTachographDriverRequest createFromParcel(Parcel source) {
            return new GetTachographDriverRequest(source);
        }

        public GetTachographDriverRequest[] newArray(int size) {
            return new GetTachographDriverRequest[size];
        }
    };
}
