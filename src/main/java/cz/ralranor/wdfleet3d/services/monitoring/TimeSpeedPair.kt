/*
 * Mutable pairing of a zoned timestamp with a float speed reading.
 */
package cz.ralranor.wdfleet3d.services.monitoring

import java.time.ZonedDateTime

data class TimeSpeedPair(
    var mDateTime: ZonedDateTime,
    var mSpeed: Float
)
