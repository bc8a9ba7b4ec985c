/*
 * Builds a Destination from a stored Stop, copying only mLatitude and mLongitude into lat and lon.
 */
package cz.ralranor.wdfleet3d.model

import cz.ralranor.wdfleet3d.model.brilabex.eta.Destination
import cz.ralranor.wdfleet3d.storage.db.model.Stop

object DestinationFactory {

    @JvmStatic
    fun create(stop: Stop): Destination {
        val destination = Destination()
        destination.lat = stop.mLatitude
        destination.lon = stop.mLongitude
        return destination
    }

}
