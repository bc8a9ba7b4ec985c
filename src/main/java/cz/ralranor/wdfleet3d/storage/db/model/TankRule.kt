/*
 * Holds one tank rule tied to a car, with a location name and state, coordinates with stored sine
 * and cosine values, status fields, and stop, point and route references, all fixed at
 * construction. The only mutable field, mlDistance, is assigned by callers and drives compareTo,
 * so a list of rules sorts by that distance once it has been filled in. Equality, hashing and
 * toString cover the twenty constructor values and leave mlDistance out.
 */
package cz.ralranor.wdfleet3d.storage.db.model

import cz.ralranor.wdfleet3d.storage.db.dao.BaseDao
import java.io.Serializable

class TankRule(
    @JvmField val mlId: Int? = BaseDao.ID_AUTOGENERATE, @JvmField val mIdRule: Int? = null,
    @JvmField val mlIdCar: Int? = null,
    @JvmField val mLocState: String? = null,
    @JvmField val mStatusText: String? = null,
    @JvmField val mValidFrom: String? = null,
    @JvmField val mNote: String? = null,
    @JvmField val mLocName: String? = null,
    @JvmField val mType: Int? = null,
    @JvmField val mStatus: Int? = 0,
    @JvmField val mLatitude: Double? = null,
    @JvmField val mLongitude: Double? = null,
    @JvmField val mLongitudeCos: Double? = null,
    @JvmField val mLongitudeSin: Double? = null,
    @JvmField val mLatitudeCos: Double? = null,
    @JvmField val mLatitudeSin: Double? = null,
    @JvmField val mIdStop: Int? = null,
    @JvmField val mIdPoint: Int? = null,
    @JvmField val mMStart: Long? = null,
    @JvmField val mIdRoute: Int? = null,
): Serializable, Comparable<TankRule> {

    /**
     * Vzdalenost, podle ktere se pravidla radi (compareTo)
     */
    @JvmField
    var mlDistance: Double? = null

    /**
     * Checks all twenty constructor values in turn and returns false at the first difference;
     * mlDistance is not compared, so two rules at different distances can still be equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TankRule) return false

        if (mlId != other.mlId) return false
        if (mIdRule != other.mIdRule) return false
        if (mlIdCar != other.mlIdCar) return false
        if (mLocState != other.mLocState) return false
        if (mStatusText != other.mStatusText) return false
        if (mValidFrom != other.mValidFrom) return false
        if (mNote != other.mNote) return false
        if (mLocName != other.mLocName) return false
        if (mType != other.mType) return false
        if (mStatus != other.mStatus) return false
        if (mLatitude != other.mLatitude) return false
        if (mLongitude != other.mLongitude) return false
        if (mLongitudeCos != other.mLongitudeCos) return false
        if (mLongitudeSin != other.mLongitudeSin) return false
        if (mLatitudeCos != other.mLatitudeCos) return false
        if (mLatitudeSin != other.mLatitudeSin) return false
        if (mIdStop != other.mIdStop) return false
        if (mIdPoint != other.mIdPoint) return false
        if (mMStart != other.mMStart) return false
        if (mIdRoute != other.mIdRoute) return false

        return true
    }

    /**
     * Folds the same twenty values that equals checks, using the multiply-by-31 step, with a null
     * counting as 0. Because mlDistance is left out, setting it does not change the hash of a rule
     * already stored in a hash set or map.
     */
    override fun hashCode(): Int {
        var result = mlId?.hashCode() ?: 0
        result = 31 * result + (mIdRule?.hashCode() ?: 0)
        result = 31 * result + (mlIdCar?.hashCode() ?: 0)
        result = 31 * result + (mLocState?.hashCode() ?: 0)
        result = 31 * result + (mStatusText?.hashCode() ?: 0)
        result = 31 * result + (mValidFrom?.hashCode() ?: 0)
        result = 31 * result + (mNote?.hashCode() ?: 0)
        result = 31 * result + (mLocName?.hashCode() ?: 0)
        result = 31 * result + (mType?.hashCode() ?: 0)
        result = 31 * result + (mStatus?.hashCode() ?: 0)
        result = 31 * result + (mLatitude?.hashCode() ?: 0)
        result = 31 * result + (mLongitude?.hashCode() ?: 0)
        result = 31 * result + (mLongitudeCos?.hashCode() ?: 0)
        result = 31 * result + (mLongitudeSin?.hashCode() ?: 0)
        result = 31 * result + (mLatitudeCos?.hashCode() ?: 0)
        result = 31 * result + (mLatitudeSin?.hashCode() ?: 0)
        result = 31 * result + (mIdStop?.hashCode() ?: 0)
        result = 31 * result + (mIdPoint?.hashCode() ?: 0)
        result = 31 * result + (mMStart?.hashCode() ?: 0)
        result = 31 * result + (mIdRoute?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TankRule(mlId=$mlId, mIdRule=$mIdRule, mlIdCar=$mlIdCar, mLocState=$mLocState, mStatusText=$mStatusText, mValidFrom=$mValidFrom, mNote=$mNote, mLocName=$mLocName, mType=$mType, mStatus=$mStatus, mLatitude=$mLatitude, mLongitude=$mLongitude, mLongitudeCos=$mLongitudeCos, mLongitudeSin=$mLongitudeSin, mLatitudeCos=$mLatitudeCos, mLatitudeSin=$mLatitudeSin, mIdStop=$mIdStop, mIdPoint=$mIdPoint, mMStart=$mMStart, mIdRoute=$mIdRoute)"
    }

    /**
     * Orders by mlDistance alone, ascending, reading a null distance as 0.0: rules at 3.2, null
     * and 1.5 sort as null, 1.5, 3.2, and a negative distance would come before null. This ignores
     * every field that equals checks, so a result of 0 does not mean the two rules are equal.
     */
    override fun compareTo(other: TankRule): Int {
        return (this.mlDistance ?: 0.0).compareTo(other.mlDistance ?: 0.0)
    }


}
