package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import android.os.Parcelable
import cz.ralranor.wdfleet3d.utils.TimeUtils
import `j$`.time.ZonedDateTime
import kotlinx.parcelize.Parcelize

@Parcelize
data class Timestamp(
    private var dateTime: ZonedDateTime? = null
) : ITimestamp, Parcelable {

    override fun getTimeStamp() = this.dateTime

    fun markNow() {
        this.dateTime = TimeUtils.getNowLocalDateTime()
    }

    fun replace(timestamp: Timestamp) {
        this.dateTime = timestamp.dateTime
    }

    override fun getTimestampObj() = this
}
