/*
 * Request keyed by an IMEI string and a code, plus an integer app code. It carries no credentials,
 * because it extends DataRequest directly instead of BaseRequest. The Parcel holds the app code,
 * the IMEI and the code in that order, and the private constructor reads them the same way.
 */
package cz.ralranor.wdfleet3d.io.requests;

import android.os.Parcel;
import android.os.Parcelable;

public class GetMobileAppSetRequest extends DataRequest implements Parcelable{

    /**
     * Every request built with the public constructor gets 8 here; only the Parcel constructor can
     * change it.
     */
    public int mAppCode = 8;
    public String mImei;
    public String mCode;

    /**
     * The field initializer runs before these reads, so the app code read from the Parcel replaces
     * the default of 8.
     */
    private GetMobileAppSetRequest(Parcel in) {
        this.mAppCode = in.readInt();
        this.mImei = in.readString();
        this.mCode = in.readString();
    }

    public GetMobileAppSetRequest(String imei, String code){
        mImei = imei;
        mCode = code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mAppCode);
        dest.writeString(this.mImei);
        dest.writeString(this.mCode);
    }

    public static final Creator<GetMobileAppSetRequest> CREATOR = new Creator<GetMobileAppSetRequest>() {
        public GetMobileAppSetRequest createFromParcel(Parcel source) {
            return new GetMobileAppSetRequest(source);
        }

        public GetMobileAppSetRequest[] newArray(int size) {
            return new GetMobileAppSetRequest[size];
        }
    };
}
