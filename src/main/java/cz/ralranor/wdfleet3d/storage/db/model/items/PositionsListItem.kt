/*
 * Holds one stop row. The private mVisited still counts in equals and copy.
 */
package cz.ralranor.wdfleet3d.storage.db.model.items

data class PositionsListItem(
    val mOrder: Int,
    val mId: Int,
    val mCoordsText: String,
    val mStopName: String,
    private val mVisited: Boolean,
)
