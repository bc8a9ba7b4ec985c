/*
 * Groups nullable mlAcceptStatus, mDateEnd and mStatus fields in one value.
 */
package cz.ralranor.wdfleet3d.storage.db.model.embeded

data class RouteAccept(
    @JvmField val mlAcceptStatus: Int?,
    @JvmField val mDateEnd: String?,
    @JvmField val mStatus: Int?
)
