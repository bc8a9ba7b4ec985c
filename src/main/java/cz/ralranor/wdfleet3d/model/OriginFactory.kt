/*
 * Copies a Stop's latitude and longitude into a new Origin. No other Origin field is set.
 */
package cz.ralranor.wdfleet3d.model

import cz.ralranor.wdfleet3d.model.brilabex.eta.Origin
import cz.ralranor.wdfleet3d.storage.db.model.Stop

object OriginFactory {
    @JvmStatic
    fun create(stop: Stop): Origin {
        val ptv = Origin()
        ptv.lat = stop.mLatitude
        ptv.lon = stop.mLongitude
        return ptv
    }
}
