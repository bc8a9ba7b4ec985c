/*
 * Records a route timing event: delivery id, route id, action and action time, all kept as
 * strings, with the inherited credentials from LoggedPref. writeToParcel and the Parcel
 * constructor move the seven strings in the same order, so a request can be rebuilt on the other
 * side.
 */
package cz.ralranor.wdfleet3d.io.requests;

import android.os.Parcel;
import android.os.Parcelable;

import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

public class SetRouteTimeRequest extends BaseRequest {
    public String mIdDelivery;
    public String mIdRoute;
    public String mAct;
    public String mActTime;

    /**
     * Ids are taken as strings and stored as given; null arguments are accepted and parcel as
     * null.
     */
    public SetRouteTimeRequest(LoggedPref pref, String idDelivery, String idRoute, String act,
                               String actTime) {
        super(pref);
        this.mIdDelivery = idDelivery;
        this.mIdRoute = idRoute;
        this.mAct = act;
        this.mActTime = actTime;
    }

    /*************************************************************************************************/
    // Parcelable implementation ///////////////////////////////////////////////
    /*************************************************************************************************/

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Order matters: four route fields, then company, username and password, followed exactly
        // by the reads below.
        parcel.writeString(mIdDelivery);
        parcel.writeString(mIdRoute);
        parcel.writeString(mAct);
        parcel.writeString(mActTime);
        parcel.writeString(mCompany);
        parcel.writeString(mUsername);
        parcel.writeString(mPassword);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Needs no LoggedPref; every field, credentials included, is read back from the Parcel.
     */
    private SetRouteTimeRequest(Parcel in) {
        mIdDelivery = in.readString();
        mIdRoute = in.readString();
        mAct = in.readString();
        mActTime = in.readString();
        mCompany = in.readString();
        mUsername = in.readString();
        mPassword = in.readString();
    }

    public static final Parcelable.Creator<SetRouteTimeRequest> CREATOR = new Parcelable.Creator<SetRouteTimeRequest>() {
        public SetRouteTimeRequest createFromParcel(Parcel in) {
            return new SetRouteTimeRequest(in);
        }

        public SetRouteTimeRequest[] newArray(int size) {
            return new SetRouteTimeRequest[size];
        }
    };
}
