/*
 * Identifies one file of one route and carries the inherited credentials. Both ids are written to
 * the Parcel before company, username and password. The only constructor here rebuilds an instance
 * from such a Parcel through CREATOR.
 */
package cz.ralranor.wdfleet3d.io.requests;

import android.os.Parcel;

public class GetRouteFileRequest extends BaseRequest {

    /**
     * Public like mIdRoute. No constructor takes it as an argument, and the Parcel constructor
     * reads it first.
     */
    public int mIdFile;

    public int mIdRoute;
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mIdFile);
        dest.writeInt(this.mIdRoute);
        dest.writeString(this.mCompany);
        dest.writeString(this.mUsername);
        dest.writeString(this.mPassword);
    }

    /**
     * Implicitly calls BaseRequest(), then reads the two ints before the three strings, matching
     * writeToParcel.
     */
    private GetRouteFileRequest(Parcel in) {
        this.mIdFile = in.readInt();
        this.mIdRoute = in.readInt();
        this.mCompany = in.readString();
        this.mUsername = in.readString();
        this.mPassword = in.readString();
    }

    public static final Creator<GetRouteFileRequest> CREATOR = new Creator<GetRouteFileRequest>() {
        public GetRouteFileRequest createFromParcel(Parcel source) {
            return new GetRouteFileRequest(source);
        }

        public GetRouteFileRequest[] newArray(int size) {
            return new GetRouteFileRequest[size];
        }
    };
}
