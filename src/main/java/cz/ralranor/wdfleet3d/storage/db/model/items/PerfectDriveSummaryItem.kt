/*
 * Holds day and month rankings with their API states. Its type defaults to summary unless another
 * value is passed.
 */
package cz.ralranor.wdfleet3d.storage.db.model.items

import cz.ralranor.wdfleet3d.model.IPerfectDriveItem
import cz.ralranor.wdfleet3d.model.enums.ApiState
import cz.ralranor.wdfleet3d.model.enums.EPerfectDriveItem

data class PerfectDriveSummaryItem(
    val dayRanking: Float?,
    val monthRanking: Float?,
    val apiStateDay: ApiState,
    val apiStateMonth: ApiState,
    private val _type: EPerfectDriveItem = EPerfectDriveItem.summary,
) : IPerfectDriveItem {
    override val type: EPerfectDriveItem
        get() = _type
    /**
     * True when both rankings are null, regardless of the API states.
     */
    override val isNull: Boolean
        get() = dayRanking == null && monthRanking == null
}
