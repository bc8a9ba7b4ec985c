/*
 * Defines the stored car record (Room table "cars"), which can be passed between Android
 * components as a Parcelable as well as serialized with Java Serializable. The parcel format is
 * written by hand. writeToParcel emits the fields in a fixed order: each String goes in directly,
 * and each nullable Int goes in as a 0/1 presence flag, followed by the value only when the flag
 * is 1. Creator.createFromParcel must read the fields back in exactly that order.
 */
package cz.ralranor.wdfleet3d.storage.db.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import cz.ralranor.wdfleet3d.storage.db.dao.BaseDao
import java.io.Serializable

/**
 * @property mId the unique ID of the item
 * @see BaseDao.ID_AUTOGENERATE can be provided to auto-generate the ID
 */
@Entity(tableName = "cars")
data class Car(
    @PrimaryKey(autoGenerate = true)
    val mId: Int? = BaseDao.ID_AUTOGENERATE,
    @JvmField val mIdent: String? = null,
    @JvmField val mlCompany: String? = null,
    @JvmField val mCarGroupId: String? = null,
    @JvmField val mCarId: String? = null,
    @JvmField val mDriver: String? = null,
    @JvmField val mIdDriver: Int? = null,
    @JvmField val mMobile: String? = null,
    @JvmField val mUserRights: String? = null,
    @JvmField val mType: Int? = null,
    @JvmField val mOnline: Int? = null,
    @JvmField val mDisabled: Int? = null,
    @JvmField val mAlarmSms: String? = null,
    @JvmField val mTrailerIdentificators: String? = null,
    @JvmField val mTrailerIds: String? = null
) : Serializable  , Parcelable{

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Car> = Creator()
    }

    /**
     * The reads here mirror writeToParcel one for one. Adding, removing or reordering a field on
     * one side only shifts every later read onto the wrong bytes.
     */
    class Creator : Parcelable.Creator<Car> {
        /**
         * For example, mId = null and mIdent = "A" are written as 0, "A". Reading gets flag 0 and
         * returns null without a second readInt, so the next readString receives "A".
         */
        override fun createFromParcel(parcel: Parcel): Car {
            // nullable ints are stored as a presence flag followed by the value
            return Car(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Returns an array of nulls that the caller fills in.
         */
        override fun newArray(size: Int): Array<Car?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is mId, five strings, mIdDriver, two strings, then mType, mOnline and
     * mDisabled, then three strings. The flags argument is not used.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (mId == null) {
            parcel.writeInt(0)
        } else {
            // For example, mId = 5 writes the ints 1 then 5, and a null id writes a single 0.
            parcel.writeInt(1)
            parcel.writeInt(mId)
        }
        parcel.writeString(mIdent)
        parcel.writeString(mlCompany)
        parcel.writeString(mCarGroupId)
        parcel.writeString(mCarId)
        parcel.writeString(mDriver)
        if (mIdDriver == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(mIdDriver)
        }
        parcel.writeString(mMobile)
        parcel.writeString(mUserRights)
        if (mType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(mType)
        }
        if (mOnline == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(mOnline)
        }
        if (mDisabled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(mDisabled)
        }
        parcel.writeString(mAlarmSms)
        parcel.writeString(mTrailerIdentificators)
        parcel.writeString(mTrailerIds)
    }
}
