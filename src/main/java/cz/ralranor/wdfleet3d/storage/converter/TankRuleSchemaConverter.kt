package cz.ralranor.wdfleet3d.storage.converter

import cz.ralranor.wdfleet3d.io.model.TankRuleApiModel
import cz.ralranor.wdfleet3d.storage.db.model.TankRule
import kotlin.math.cos
import kotlin.math.sin

object TankRuleSchemaConverter {

    /**
     * index is stored as the rule type.
     */
    @JvmStatic
    fun getValues(rule: TankRuleApiModel, index: Int): TankRule {

        // Sine and cosine of each coordinate, in radians, are stored beside the raw degrees. The
        // value named latitude holds a sine. For example, mLatitude 50 gives about 0.766 and
        // latitudeCosinus about 0.643.
        val latitude = sin(Math.toRadians(rule.mLatitude.toDouble()))
        val latitudeCosinus = cos(Math.toRadians(rule.mLatitude.toDouble()))
        val longitude = sin(Math.toRadians(rule.mLongitude.toDouble()))
        val longitudeCosinus = cos(Math.toRadians(rule.mLongitude.toDouble()))

        return TankRule(
            mlIdCar = rule.mlIdCar,
            mIdRule = rule.mIdRule,
            mLocState = rule.mLocState,
            mLocName = rule.mLocName,
            mStatus = rule.mStatus,
            mStatusText = rule.mStatusText,
            mValidFrom = rule.mValidFrom,
            mNote = rule.mNote,
            mLatitude = rule.mLatitude,
            mLongitude = rule.mLongitude,
            mLatitudeSin = latitude,
            mLatitudeCos = latitudeCosinus,
            mLongitudeSin = longitude,
            mLongitudeCos = longitudeCosinus,
            mType = index
        )
    }
}
