/*
 * One byte count with its timestamp, type, tag and direction.
 */
package cz.ralranor.wdfleet3d.storage.db.model

data class DataUsage(
    val mTimestamp: Long,
    val mType: Int,
    val mTag: Int,
    val mDirection: Int,
    val mBytes: Long
)
