/*
 * Holds the company, username and password that each request carries and writes them into a Parcel
 * in that order. The values come straight from the caller, from a LoggedPref snapshot, or from a
 * Parcel read back through CREATOR. The subclasses do not call this writeToParcel; they repeat the
 * three writes themselves after their own fields.
 */
package cz.ralranor.wdfleet3d.io.requests;

import android.os.Parcel;
import android.os.Parcelable;

import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

public class BaseRequest extends DataRequest implements Parcelable{

    public String mCompany;
    public String mUsername;
    public String mPassword;

    public BaseRequest() {
    }

    public BaseRequest(String company, String username, String password) {
        mCompany = company;
        mUsername = username;
        mPassword = password;
    }

    /**
     * Copies the three values once at construction, so later changes to the preference do not
     * reach this request.
     */
    public BaseRequest(LoggedPref loggedPref) {
        mCompany = loggedPref.loggedCompany();
        mUsername = loggedPref.loggedUsername();
        mPassword = loggedPref.loggedPassword();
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
     * Reads in the order writeToParcel wrote. The subclasses shown here do not use it: they call
     * BaseRequest() and read these fields themselves.
     */
    protected BaseRequest(Parcel in) {
        this.mCompany = in.readString();
        this.mUsername = in.readString();
        this.mPassword = in.readString();
    }

    /**
     * Rebuilds a plain BaseRequest and only fits data written by BaseRequest.writeToParcel.
     * Subclasses write their own fields first, so their data needs their own CREATOR.
     */
    public static final Creator<BaseRequest> CREATOR = new Creator() {
        public BaseRequest createFromParcel(Parcel source) {
            return new BaseRequest(source);
        }

        public BaseRequest[] newArray(int size) {
            return new BaseRequest[size];
        }
    };
}
