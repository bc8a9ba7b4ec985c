/*
 * Holds one Perfect Drive row's day and month values, plus the API state for each period, and
 * exposes its kind through IPerfectDriveItem.
 */
package cz.ralranor.wdfleet3d.storage.db.model.items

import cz.ralranor.wdfleet3d.model.IPerfectDriveItem
import cz.ralranor.wdfleet3d.model.enums.ApiState
import cz.ralranor.wdfleet3d.model.enums.EPerfectDriveItem

data class PerfectDriveListItem(
    private val _type: EPerfectDriveItem,
    val dayFt: Float?,
    val dayPt: Float?,
    val dayZt: Float?,
    val monthFt: Float?,
    val monthPt: Float?,
    val monthZt: Float?,
    val apiStateDay: ApiState,
    val apiStateMonth: ApiState,
) : IPerfectDriveItem {
    override val type: EPerfectDriveItem
        get() = _type
    /**
     * True only when dayFt, dayPt, monthFt and monthPt are all null. dayZt and monthZt are not
     * checked.
     */
    override val isNull: Boolean
        get() = dayFt == null && dayPt == null && monthFt == null && monthPt == null
}
