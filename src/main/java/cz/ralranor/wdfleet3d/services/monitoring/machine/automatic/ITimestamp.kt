/*
 * Exposes a moment as an optional ZonedDateTime alongside a Timestamp.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.automatic

import java.time.ZonedDateTime

interface ITimestamp {
    val timeStamp: ZonedDateTime?
    val timestampObj: Timestamp
}
