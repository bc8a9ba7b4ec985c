/*
 * Holds one driver activity record for a car and a driver, keyed by a UTC millisecond timestamp.
 * On construction, TimeUtils turns that timestamp into three derived values: a zoned date-time, a
 * comparable date string and the seconds since midnight. Equality and hashing use only the six
 * constructor values, so the derived fields can never make two records differ on their own.
 */
package cz.ralranor.wdfleet3d.storage.db.model

import cz.ralranor.wdfleet3d.storage.db.dao.BaseDao
import cz.ralranor.wdfleet3d.utils.TimeUtils
import java.io.Serializable
import java.time.ZonedDateTime

/**
 * Zaznam o aktivite ridice
 */
class TachographDriverAct (val mlId: Int? = BaseDao.ID_AUTOGENERATE, @JvmField val mIdCar: Int? = null, val driverStatus: Int? = null,
                           @JvmField val note: String? = null,
                           @JvmField val mlIdDriver: Int? = null,

                           /** UTC **/
                           @JvmField val mTimestamp: Long? = null): Serializable {

    var mlDateTime: ZonedDateTime? = null
        private set
    var mlDate: String? = null
        private set

    /**
     * Sekundy mezi 00.00.00 a casem akce
     */
    var mlDaySeconds: Int = 24 * 60 * 60
        private set

    /**
     * This block must stay below the three property declarations, because Kotlin runs initializers
     * and init blocks from top to bottom; placed above them, its results would be reset to null
     * and 24*60*60 = 86400.
     */
    init {
        prepareDate()
    }
    private fun prepareDate() {
        // A null mTimestamp is treated as 0 for all three derivations, so a record without a time
        // still gets the values for millisecond 0 rather than nulls.
        mlDateTime = TimeUtils.ofMillis(mTimestamp?: 0, TimeUtils.tzprg())
        mlDate = TimeUtils.getComparableDateString(mTimestamp?: 0)
        mlDaySeconds = TimeUtils.getDaySeconds(mTimestamp?: 0)
    }

    override fun toString(): String {
        return String.format("%s: %s", getHumanReadableDateTime(mlDateTime), driverStatus)
    }

    private fun getHumanReadableDateTime(time: ZonedDateTime?): String {
        return time!!.format(TimeUtils.READABLE_DATE_TIME_TACHO_FORMATTER)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TachographDriverAct) return false

        if (mlId != other.mlId) return false
        if (mIdCar != other.mIdCar) return false
        if (driverStatus != other.driverStatus) return false
        if (note != other.note) return false
        if (mlIdDriver != other.mlIdDriver) return false
        if (mTimestamp != other.mTimestamp) return false

        return true
    }

    override fun hashCode(): Int {
        var result = mlId?.hashCode() ?: 0
        result = 31 * result + (mIdCar?.hashCode() ?: 0)
        result = 31 * result + (driverStatus?.hashCode() ?: 0)
        result = 31 * result + (note?.hashCode() ?: 0)
        result = 31 * result + (mlIdDriver?.hashCode() ?: 0)
        result = 31 * result + (mTimestamp?.hashCode() ?: 0)
        return result
    }

    companion object


}
