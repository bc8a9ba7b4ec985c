package cz.ralranor.wdfleet3d.storage.db.model.items

/**
 * db listů
 */
data class TankRulesListItem(
    val mId: Int,

    val mIdRule: Int,
    val mStatus: Int,
    val mType: Int,

    val mLocState: String?,
    val mLocName: String?,
    val mValidFrom: String?,
    val mNote: String?,
    val mLatitude: Double,
    val mLongitude: Double,
    val mDistance: Double,

    ) : Comparable<TankRulesListItem> {

    /**
     * Sorts nearest first by mDistance only, so two items at the same distance compare as 0 even
     * when they differ.
     */
    override fun compareTo(other: TankRulesListItem): Int {
        return mDistance.compareTo(other.mDistance)
    }
}
