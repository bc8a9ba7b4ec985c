/*
 * Describes a file upload: file name, note, timestamp, car, driver, type, delivery, image type and
 * a position, plus the inherited credentials and an optional tag. The position object is flattened
 * into four primitive values when parceled and rebuilt afterwards, so the write and read sequences
 * must stay in the same order. A static helper also blanks every Content value in an
 * OfflineRequest's JSON params.
 */
package cz.ralranor.wdfleet3d.io.requests;

import android.os.Parcel;
import android.os.Parcelable;

import cz.ralranor.wdfleet3d.io.model.ParcelableLong;
import cz.ralranor.wdfleet3d.io.model.PositionApiModel;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class SendFileRequest extends BaseRequest {
    public String mFileName;
    public String mNote;
    public long mDate;
    public int mIdCar;
    public int mIdDriver;
    public int mType;
    /**
     * Not set by the constructor; it stays null unless setTag is called.
     */
    public ParcelableLong mTag;
    public PositionApiModel mPosition;
    public int mIdDelivery;
    public int mlImageType;

    public SendFileRequest(LoggedPref pref, String filename, String note, long date, int idCar,
                           int idDriver, final int type, final PositionApiModel position, int idDelivery,
                           int typOfImage) {
        super(pref);
        mFileName = filename;
        mNote = note;
        mDate = date;
        mIdCar = idCar;
        mIdDriver = idDriver;
        mType = type;
        // A null position is replaced by a fresh PositionApiModel so that writeToParcel can read
        // its fields without a null check.
        mPosition = position != null ? position : new PositionApiModel();
        mIdDelivery = idDelivery;
        mlImageType = typOfImage;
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
        // Sixteen values go out in a fixed order: own scalars, tag, credentials, the four position
        // fields, then delivery and image type. The Parcel constructor reads them back in exactly
        // this sequence.
        parcel.writeString(mFileName);
        parcel.writeString(mNote);
        parcel.writeLong(mDate);
        parcel.writeInt(mIdCar);
        parcel.writeInt(mIdDriver);
        parcel.writeInt(mType);
        parcel.writeParcelable(this.mTag, 0);
        parcel.writeString(mCompany);
        parcel.writeString(mUsername);
        parcel.writeString(mPassword);
        // Only longitude, latitude, route id and stop id of the position are written, so only
        // these four are restored on the other side.
        parcel.writeDouble(mPosition.mLongitude);
        parcel.writeDouble(mPosition.mLatitude);
        parcel.writeInt(mPosition.mIdRoute);
        parcel.writeInt(mPosition.mIdStop);
        parcel.writeInt(mIdDelivery);
        parcel.writeInt(mlImageType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private SendFileRequest(Parcel in) {
        mFileName = in.readString();
        mNote = in.readString();
        mDate = in.readLong();
        mIdCar = in.readInt();
        mIdDriver = in.readInt();
        mType = in.readInt();
        mTag = in.readParcelable(ParcelableLong.class.getClassLoader());
        mCompany = in.readString();
        mUsername = in.readString();
        mPassword = in.readString();
        // A new position object is built here and filled from the two doubles and two ints written
        // by writeToParcel, so the rebuilt position is never null.
        mPosition = new PositionApiModel();
        mPosition.mLongitude = in.readDouble();
        mPosition.mLatitude = in.readDouble();
        mPosition.mIdRoute = in.readInt();
        mPosition.mIdStop = in.readInt();
        mIdDelivery = in.readInt();
        mlImageType = in.readInt();
    }

    public static final Parcelable.Creator<SendFileRequest> CREATOR = new Parcelable.Creator<SendFileRequest>() {
        public SendFileRequest createFromParcel(Parcel in) {
            return new SendFileRequest(in);
        }

        public SendFileRequest[] newArray(int size) {
            return new SendFileRequest[size];
        }
    };

    /**
     * Parses the item's params as a JSON array and sets each object's Content key, where present,
     * to an empty string; objects without that key are left alone. For example
     * [{"Content":"abc","Name":"x"}] becomes [{"Content":"","Name":"x"}].
     */
    public static void removeContentFromImageRequest(OfflineRequest item) {
        try {
            JSONArray array = new JSONArray(item.mParams);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObjec = array.getJSONObject(i);
                if (jsonObjec.has("Content")) {
                    jsonObjec.put("Content", "");
                }
            }
            // Params are replaced only after the whole loop succeeds, so a parse error or a
            // non-object element leaves the item unchanged.
            item.mParams = array.toString();
        } catch (Exception e) {
            // Any failure is logged as a warning and swallowed, so the caller gets no signal.
            Timber.w(e);
        }
    }
}
