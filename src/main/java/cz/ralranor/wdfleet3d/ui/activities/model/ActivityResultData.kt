package cz.ralranor.wdfleet3d.ui.activities.model

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

/**
 * Used to pass activity result data into callback
 *
 * @property requestCode Request code
 * @property resultCode  Normally OK = positive, other = negative result
 * @property data        Result data intent or null
 */
data class ActivityResultData(
        @JvmField val requestCode: Int,
        @JvmField val resultCode: Int,
        @JvmField val data: Intent?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here must match the reads in createFromParcel: requestCode, resultCode, then
     * data.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(requestCode)
        dest.writeInt(resultCode)
        dest.writeParcelable(data, flags)
    }

    /**
     * The companion must be named CREATOR, because Android finds the creator through that static
     * field.
     */
    companion object CREATOR : Parcelable.Creator<ActivityResultData> {
        override fun createFromParcel(parcel: Parcel): ActivityResultData {
            return ActivityResultData(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readParcelable(ActivityResultData::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<ActivityResultData?> {
            return arrayOfNulls(size)
        }
    }
}
