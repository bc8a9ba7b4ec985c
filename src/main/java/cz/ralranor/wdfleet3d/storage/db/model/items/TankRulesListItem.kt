/*
 * Holds one tank rule row for a list screen, with its location texts, note and coordinates, and
 * sorts by mDistance so nearer rules come first.
 */
package cz.ralranor.wdfleet3d.storage.db.model.items

/**
 * db listů
 */
data class TankRulesListItem(
    @JvmField val mId: Int,

    @JvmField val mIdRule: Int,
    @JvmField val mStatus: Int,
    @JvmField val mType: Int,

    @JvmField val mLocState: String?,
    @JvmField val mLocName: String?,
    @JvmField val mValidFrom: String?,
    @JvmField val mNote: String?,
    @JvmField val mLatitude: Double,
    @JvmField val mLongitude: Double,
    @JvmField val mDistance: Double,

    ) : Comparable<TankRulesListItem> {

    /**
     * Only mDistance is compared, so two different rules at equal distance compare as 0.
     */
    override fun compareTo(other: TankRulesListItem): Int {
        return mDistance.compareTo(other.mDistance)
    }
}
