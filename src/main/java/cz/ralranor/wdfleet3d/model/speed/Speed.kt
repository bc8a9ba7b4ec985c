/*
 * Pairs a speed reading with a timestamp, and speedForNow stamps the reading with the current time
 * from TimeUtils.
 */
package cz.ralranor.wdfleet3d.model.speed

import cz.ralranor.wdfleet3d.utils.TimeUtils

import java.time.ZonedDateTime

data class Speed(val speed: Float, val time: ZonedDateTime){
    companion object {
        fun speedForNow(speed: Float): Speed {
            return Speed(speed, TimeUtils.getNowLocalDateTime())
        }
    }
}
