/*
 * Holds one stored request's values as Java fields. Only mParams can be reassigned after
 * construction.
 */
package cz.ralranor.wdfleet3d.storage.db.model.items

data class RequestListItem(
    @JvmField val mId: Int,
    @JvmField val mAction: Int,
    @JvmField val mAttempts: Int,
    @JvmField val mResponse: Int,
    @JvmField val mTimestamp: Long,
    @JvmField var mParams: String?,
    @JvmField val mTimestampDone: Long,
)
