/*
 * Holds one route stop as it is read from XML through IceSoap's @XMLField mapping, and carries it
 * across Android Parcels and Java serialization. Fields tagged with FleetProcessor go through that
 * processor during parsing, while mlIdRoute, mlLocalIdStop, mlDistance and mlDone have no XML
 * mapping and stay at their defaults until set elsewhere. writeToParcel and
 * Creator.createFromParcel must handle the same fields in the same order, including the nested
 * action and waypoint lists, each written with a presence flag and a count. Equality and hashing
 * use only mIdStop, so a stop from the API can be matched with a stored Stop that has the same id.
 */
package cz.ralranor.wdfleet3d.io.model

import android.os.Parcel
import android.os.Parcelable
import com.alexgilleran.icesoap.annotation.XMLField
import cz.ralranor.wdfleet3d.io.FleetProcessor
import cz.ralranor.wdfleet3d.storage.db.model.Stop
import java.io.Serializable

data class StopApiModel(
    @JvmField @XMLField("IdStop") var mIdStop: Int = 0,
    @JvmField var mlIdRoute: Int = 0,
    @JvmField var mlLocalIdStop: Int = 0,
    @JvmField @XMLField("StopOrder") var mStopOrder: Int = 0,
    @JvmField @XMLField("Ew") var mLatitude: Double = 0.0,
    @JvmField @XMLField("El") var mLongitude: Double = 0.0,
    @JvmField @XMLField("DetentionTime") var mDetentionTime: String? = null,
    @JvmField @XMLField("TimeFrom") var mTimeFrom: String? = null,
    @JvmField @XMLField("TimeTo") var mTimeTo: String? = null,
    @JvmField @XMLField(processor = FleetProcessor::class, value = "Destination") var mDestination: String = "",
    @JvmField @XMLField(processor = FleetProcessor::class, value = "Street") var mStreet: String? = null,
    @JvmField @XMLField(processor = FleetProcessor::class, value = "City") var mCity: String? = null,
    @JvmField @XMLField(processor = FleetProcessor::class, value = "Zip") var mZip: String? = null,
    @JvmField @XMLField(processor = FleetProcessor::class, value = "Country") var mCountry: String? = null,
    @JvmField @XMLField(processor = FleetProcessor::class, value = "Commodity") var mCommodity: String? = null,
    @JvmField @XMLField(processor = FleetProcessor::class, value = "CommodityNo") var mCommodityNo: String? = null,
    @JvmField @XMLField(processor = FleetProcessor::class, value = "CommodityUOM") var mCommodityUOM: String? = null,
    @JvmField @XMLField(processor = FleetProcessor::class, value = "ExtCommodityNo") var mExtCommodityNo: String? = null,
    @JvmField @XMLField(processor = FleetProcessor::class, value = "Weight") var mWeight: String? = null,
    @JvmField @XMLField(processor = FleetProcessor::class, value = "Dimension") var mDimension: String? = null,
    @JvmField @XMLField(processor = FleetProcessor::class, value = "Quantity") var mQuantity: String? = null,
    @JvmField @XMLField(processor = FleetProcessor::class, value = "ContactPerson") var mContactPerson: String? = null,
    @JvmField @XMLField(processor = FleetProcessor::class, value = "ContactPhone") var mContactPhone: String? = null,
    @JvmField @XMLField(processor = FleetProcessor::class, value = "Note") var mNote: String? = null,
    @JvmField @XMLField(processor = FleetProcessor::class, value = "Number") var mNumber: String? = null,
    @JvmField @XMLField("IdUserPoint") var mIdUserPoint: Int = 0,
    @JvmField @XMLField("ReachTime") var mReachTime: String? = null,
    @JvmField @XMLField("ActionList/item") var mActionsList: ArrayList<StopActionApiModel>? = null,
    @JvmField @XMLField("WaypointList/item") var mWaypointList: ArrayList<StopWaypointApiModel>? = null,
    @JvmField @XMLField("DateFrom") var mDateFrom: String? = null,
    @JvmField @XMLField("DateTo") var mDateTo: String? = null,
    @JvmField @XMLField("MStart") var mMStart: Long = 0,
    @JvmField @XMLField("TypeStop") var mTypeStop: Int = 0,
    @JvmField @XMLField("ComType") var mComType: String? = null,
    @JvmField @XMLField("ComCode") var mComCode: String? = null,
    @JvmField var mlDistance: Int = 0,
    @JvmField var mlDone: Int = 0
) : Parcelable, Serializable {

    // Only the value 1 counts as done; 0, 2 or any other value makes the stop undone.
    private val isDone: Boolean
        get() = mlDone == 1

    // Public negation of the private isDone check, so callers see only the undone test.
    fun isUndone(): Boolean {
        return !isDone
    }

    // Compares only stop ids, so other fields are ignored. For example, a model with mIdStop 5
    // equals any StopApiModel or Stop whose mIdStop is 5. Any other type, and null, gives false.
    override fun equals(other: Any?): Boolean {
        if (other is StopApiModel) {
            return mIdStop == other.mIdStop
        }
        if (other is Stop) {
            return mIdStop == other.mIdStop
        }
        return false
    }

    // Matches equals for StopApiModel pairs: equal ids give equal hashes. Every stop left at the
    // default id 0 lands in the same hash slot and compares equal.
    override fun hashCode(): Int {
        return mIdStop
    }


    // Rebuilds a stop by reading values in exactly the order writeToParcel wrote them. Any field
    // added to one side must be added at the same position on the other.
    class Creator : Parcelable.Creator<StopApiModel> {
        override fun createFromParcel(parcel: Parcel): StopApiModel {
            val mIdStop = parcel.readInt()
            val mlIdRoute = parcel.readInt()
            val mlLocalIdStop = parcel.readInt()
            val mStopOrder = parcel.readInt()
            val mLatitude = parcel.readDouble()
            val mLongitude = parcel.readDouble()
            val mDetentionTime = parcel.readString()
            val mTimeFrom = parcel.readString()
            val mTimeTo = parcel.readString()
            // The !! throws if a null string is read here. writeToParcel always writes the
            // non-null mDestination, so a parcel it produced always has a value at this position.
            val mDestination = parcel.readString()!!
            val mStreet = parcel.readString()
            val mCity = parcel.readString()
            val mZip = parcel.readString()
            val mCountry = parcel.readString()
            val mCommodity = parcel.readString()
            val mCommodityNo = parcel.readString()
            val mCommodityUOM = parcel.readString()
            val mExtCommodityNo = parcel.readString()
            val mWeight = parcel.readString()
            val mDimension = parcel.readString()
            val mQuantity = parcel.readString()
            val mContactPerson = parcel.readString()
            val mContactPhone = parcel.readString()
            val mNote = parcel.readString()
            val mNumber = parcel.readString()
            val mIdUserPoint = parcel.readInt()
            val mReachTime = parcel.readString()
            // A flag of 0 means the list was null. Otherwise a count follows, then that many
            // action records, each read by StopActionApiModel's CREATOR. An empty list is written
            // as flag 1 and count 0, so it comes back as an empty list, not null.
            val actionsList: ArrayList<StopActionApiModel>? = if (parcel.readInt() == 0) {
                null
            } else {
                val count = parcel.readInt()

                val list: ArrayList<StopActionApiModel> = ArrayList(count)
                for (i in 0 until count) {
                    list.add(StopActionApiModel.CREATOR.createFromParcel(parcel))
                }
                list
            }
            // Same flag, count and records layout as the action list, using StopWaypointApiModel's
            // CREATOR.
            val waypointsList: ArrayList<StopWaypointApiModel>? = if (parcel.readInt() == 0) {
                null
            } else {
                val count = parcel.readInt()

                val list: ArrayList<StopWaypointApiModel> = ArrayList(count)
                for (i in 0 until count) {
                    list.add(StopWaypointApiModel.CREATOR.createFromParcel(parcel))
                }
                list
            }

            // These fields come after both lists in the stream, so they are read only after the
            // nested records have been consumed.
            val mDateFrom = parcel.readString()
            val mDateTo = parcel.readString()
            val mMStart = parcel.readLong()
            val mTypeStop = parcel.readInt()
            val mComType = parcel.readString()
            val mComCode = parcel.readString()
            val mlDistance = parcel.readInt()
            val mlDone = parcel.readInt()

            // The arguments are positional and must follow the constructor's parameter order. Many
            // neighbours share the type String?, so swapping two of them still compiles but puts
            // values in the wrong fields.
            return StopApiModel(
                mIdStop,
                mlIdRoute,
                mlLocalIdStop,
                mStopOrder,
                mLatitude,
                mLongitude,
                mDetentionTime,
                mTimeFrom,
                mTimeTo,
                mDestination,
                mStreet,
                mCity,
                mZip,
                mCountry,
                mCommodity,
                mCommodityNo,
                mCommodityUOM,
                mExtCommodityNo,
                mWeight,
                mDimension,
                mQuantity,
                mContactPerson,
                mContactPhone,
                mNote,
                mNumber,
                mIdUserPoint,
                mReachTime,
                actionsList,
                waypointsList,
                mDateFrom,
                mDateTo,
                mMStart,
                mTypeStop,
                mComType,
                mComCode,
                mlDistance,
                mlDone
            )
        }

        /**
         * Returns an array of the requested size filled with nulls, as Parcelable.Creator
         * requires.
         */
        override fun newArray(size: Int): Array<StopApiModel?> {
            return arrayOfNulls(size)
        }
    }

    // No file descriptors are written, so no content flags are reported.
    override fun describeContents(): Int {
        return 0
    }

    // Writes every field in constructor order, with each nested list encoded as a flag, a count
    // and the items. createFromParcel reads this exact sequence back.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(mIdStop)
        out.writeInt(mlIdRoute)
        out.writeInt(mlLocalIdStop)
        out.writeInt(mStopOrder)
        out.writeDouble(mLatitude)
        out.writeDouble(mLongitude)
        out.writeString(mDetentionTime)
        out.writeString(mTimeFrom)
        out.writeString(mTimeTo)
        out.writeString(mDestination)
        out.writeString(mStreet)
        out.writeString(mCity)
        out.writeString(mZip)
        out.writeString(mCountry)
        out.writeString(mCommodity)
        out.writeString(mCommodityNo)
        out.writeString(mCommodityUOM)
        out.writeString(mExtCommodityNo)
        out.writeString(mWeight)
        out.writeString(mDimension)
        out.writeString(mQuantity)
        out.writeString(mContactPerson)
        out.writeString(mContactPhone)
        out.writeString(mNote)
        out.writeString(mNumber)
        out.writeInt(mIdUserPoint)
        out.writeString(mReachTime)
        // Writes 0 for a null list so the reader can tell null apart from an empty list.
        if (mActionsList == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The !! is needed because a mutable property cannot be smart-cast after the null
            // check. For example, three actions produce 1, then 3, then three action records.
            out.writeInt(mActionsList!!.size)
            for (actionModel in mActionsList!!) {
                actionModel.writeToParcel(out, flags)
            }
        }
        if (mWaypointList == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(mWaypointList!!.size)
            for (waypointModel in mWaypointList!!) {
                waypointModel.writeToParcel(out, flags)
            }
        }
        out.writeString(mDateFrom)
        out.writeString(mDateTo)
        out.writeLong(mMStart)
        out.writeInt(mTypeStop)
        out.writeString(mComType)
        out.writeString(mComCode)
        out.writeInt(mlDistance)
        out.writeInt(mlDone)
    }

    // @JvmField turns CREATOR into a static field on the class, which is where Android looks for a
    // Parcelable's creator.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StopApiModel> = Creator()
    }
}
