/*
 * Stores one set of six temperature channel readings, each paired with a connection flag, along
 * with a car id and a timestamp. Callers read values through getTemperature, which returns a
 * channel's reading only when its flag is 1. The companion converts an API date-time string, read
 * as GMT, into epoch milliseconds.
 */
package cz.ralranor.wdfleet3d.storage.db.model

import cz.ralranor.wdfleet3d.storage.db.dao.BaseDao
import cz.ralranor.wdfleet3d.utils.TimeUtils
import java.io.Serializable
import java.util.Objects

data class Temperature (

    val mlid: Int? = BaseDao.ID_AUTOGENERATE,

    @JvmField
    var mT1: Float? = null,
    @JvmField
    var mT2: Float? = null,
    @JvmField
    var mT3: Float? = null,
    @JvmField
    var mT4: Float? = null,
    @JvmField
    var mT5: Float? = null,
    @JvmField
    var mT6: Float? = null,
    @JvmField
    var mT1isConnected: Int? = null,
    @JvmField
    var mT2isConnected: Int? = null,
    @JvmField
    var mT3isConnected: Int? = null,
    @JvmField
    var mT4isConnected: Int? = null,
    @JvmField
    var mT5isConnected: Int? = null,
    @JvmField
    var mT6isConnected: Int? = null,

    @JvmField
    var mlIdCar: Int? = null,

    @JvmField
    var timestamp: Long? = null
): Serializable {

    /**
     * Declared in the class body rather than the constructor, so the data-class equals, hashCode,
     * copy and toString ignore it.
     */
    private var mDateTime: String? = null

    fun setMDateTime(mDateTime: String?) {
        this.mDateTime = mDateTime
    }

    /**
     * Maps channels 1 to 6 onto their fields, and any other number, such as 0 or 7, gives null.
     */
    fun getTemperature(channel: Int): Float? {
        return when (channel) {
            1 -> {
                // Objects.equals is null-safe, so a null flag counts as disconnected: with
                // mT1isConnected = 0 and mT1 = 21.5 the result is null.
                if (Objects.equals(mT1isConnected, 1)) mT1 else null
            }
            2 -> {
                if ((Objects.equals(mT2isConnected, 1))) mT2 else null
            }
            3 -> {
                if ((Objects.equals(mT3isConnected, 1))) mT3 else null
            }
            4 -> {
                if ((Objects.equals(mT4isConnected, 1))) mT4 else null
            }
            5 -> {
                if ((Objects.equals(mT5isConnected, 1))) mT5 else null
            }
            6 -> {
                if ((Objects.equals(mT6isConnected, 1))) mT6 else null
            }
            else -> {
                null
            }
        }
    }

    companion object {
        /**
         * Parses an API date-time as GMT and returns its epoch milliseconds.
         */
        fun computeMillis(dateTime: String): Long {
            return TimeUtils.parseApiDateTime(dateTime, TimeUtils.ZONE_ID_GMT).toInstant().toEpochMilli()
        }
    }
}
