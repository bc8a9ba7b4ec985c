/*
 * A mutable, parcelable holder of an optional zoned date-time that acts as its own ITimestamp.
 * markNow stamps the current time, and replace copies the value from another holder.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import android.os.Parcelable
import cz.ralranor.wdfleet3d.utils.TimeUtils
import java.time.ZonedDateTime
import kotlinx.parcelize.Parcelize

@Parcelize
data class Timestamp(
    private var dateTime: ZonedDateTime? = null
) : ITimestamp, Parcelable {

    override val timeStamp get() = this.dateTime

    fun markNow() {
        this.dateTime = TimeUtils.getNowLocalDateTime()
    }

    fun replace(timestamp: Timestamp) {
        this.dateTime = timestamp.dateTime
    }

    override val timestampObj get() = this
}
