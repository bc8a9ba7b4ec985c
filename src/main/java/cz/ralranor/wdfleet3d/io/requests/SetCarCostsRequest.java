/*
 * Wraps one CarCost record with the inherited credentials and an optional tag for parceling. The
 * cost item is final and set once in either constructor. It travels through Java serialization
 * inside the Parcel, while the tag and credentials use Parcel's own writers in a fixed order.
 */
package cz.ralranor.wdfleet3d.io.requests;

import android.os.Parcel;
import android.os.Parcelable;

import cz.ralranor.wdfleet3d.io.model.ParcelableLong;
import cz.ralranor.wdfleet3d.storage.db.model.CarCost;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

public class SetCarCostsRequest extends BaseRequest {
    /**
     * Final, so it is assigned exactly once, either from the caller or from the Parcel.
     */
    private final CarCost mCarCostItem;
    public ParcelableLong mTag;

    public SetCarCostsRequest(LoggedPref pref, final CarCost carCostItem) {
        super(pref);
        mCarCostItem = carCostItem;
    }

    public CarCost getCarCostItem() {
        return mCarCostItem;
    }

    public ParcelableLong getTag() {
        return mTag;
    }

    public void setTag(ParcelableLong tag) {
        mTag = tag;
    }
    /*************************************************************************************************/
    // Parcelable implementation ///////////////////////////////////////////////
    /*************************************************************************************************/

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeSerializable requires CarCost to be Serializable; the item is written first, so it
        // must also be read first.
        parcel.writeSerializable(mCarCostItem);
        parcel.writeParcelable(this.mTag, 0);
        parcel.writeString(mCompany);
        parcel.writeString(mUsername);
        parcel.writeString(mPassword);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private SetCarCostsRequest(Parcel in) {
        // The cast matches the object written first in writeToParcel.
        mCarCostItem = (CarCost)in.readSerializable();
        mTag = in.readParcelable(ParcelableLong.class.getClassLoader());
        mCompany = in.readString();
        mUsername = in.readString();
        mPassword = in.readString();
    }

    public static final Parcelable.Creator<SetCarCostsRequest> CREATOR = new Parcelable.Creator<SetCarCostsRequest>() {
        public SetCarCostsRequest createFromParcel(Parcel in) {
            return new SetCarCostsRequest(in);
        }

        public SetCarCostsRequest[] newArray(int size) {
            return new SetCarCostsRequest[size];
        }
    };
}
