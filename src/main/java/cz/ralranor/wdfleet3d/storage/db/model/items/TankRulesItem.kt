/*
 * Immutable record of one tank rule, where @JvmField exposes each property to Java as a public
 * field without getters.
 */
package cz.ralranor.wdfleet3d.storage.db.model.items

data class TankRulesItem (
    @JvmField val mId: Int,
    @JvmField val mIdRule: Int,
    @JvmField val mStatus: Int,
    @JvmField val mType: Int,
    @JvmField val mLocState: String?,
    @JvmField val mLocName: String?,
    @JvmField val mValidFrom: String?,
    @JvmField val mNote: String?,
    @JvmField val mLatitude: Double,
    @JvmField val mLongitude: Double
)
