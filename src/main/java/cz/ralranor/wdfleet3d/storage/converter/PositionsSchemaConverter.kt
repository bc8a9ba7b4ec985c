/*
 * Maps an API position to a Position row, keeping route, stop and coordinates exactly as given.
 */
package cz.ralranor.wdfleet3d.storage.converter

import cz.ralranor.wdfleet3d.io.model.PositionApiModel
import cz.ralranor.wdfleet3d.storage.db.model.Position

object PositionsSchemaConverter {

    /**
     * flag becomes mVisited as passed, null included.
     */
    @JvmStatic
    fun getValues(position: PositionApiModel, flag: Boolean?) = Position(
        mIdRoute = position.mIdRoute,
        mLatitude = position.mLatitude,
        mLongitude = position.mLongitude,
        mIdStop = position.mIdStop,
        mVisited = flag
    )
}
