/*
 * Carries the parameters of a perfect-drive report query (a from/to date range, a car, a driver
 * and a month flag) together with the company, username and password passed up to BaseRequest. The
 * secondary constructor takes those credentials from LoggedPref. writeToParcel and the CREATOR's
 * createFromParcel move all eight fields through a Parcel in one fixed order.
 */
package cz.ralranor.wdfleet3d.io.requests

import android.os.Parcel
import android.os.Parcelable
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref

data class GetPerfectDriveReportRequest(@JvmField var reportDateFrom: String, @JvmField var reportDateTo: String,
                                        @JvmField val carId: Long, @JvmField val driverId: Long, @JvmField val forMonth: Boolean,
                                        private val company: String, private val username: String,
                                        private val password: String
) : BaseRequest(company,username,password) {

    constructor(pref: LoggedPref, reportDateFrom: String, reportDateTo: String, carId: Long, driverId: Long, forMonth: Boolean)
    : this(reportDateFrom, reportDateTo, carId, driverId, forMonth, pref.loggedCompany(), pref.loggedUsername(), pref.loggedPassword())

    /**
     * createFromParcel must read the fields in exactly the order writeToParcel wrote them. Reading
     * a Long where a String was written would shift every later value.
     */
    companion object CREATOR : Parcelable.Creator<GetPerfectDriveReportRequest> {
        override fun createFromParcel(parcel: Parcel): GetPerfectDriveReportRequest {
            return GetPerfectDriveReportRequest(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<GetPerfectDriveReportRequest?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(reportDateFrom)
        parcel.writeString(reportDateTo)
        parcel.writeLong(carId)
        parcel.writeLong(driverId)
        // forMonth is stored as an Int, 1 for true and 0 for false, and createFromParcel treats
        // any nonzero value as true.
        parcel.writeInt(if (forMonth) 1 else 0)
        parcel.writeString(company)
        parcel.writeString(username)
        parcel.writeString(password)
    }

    override fun describeContents(): Int {
        return 0
    }

}
