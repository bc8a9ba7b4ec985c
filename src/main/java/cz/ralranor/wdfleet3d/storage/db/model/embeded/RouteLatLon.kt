package cz.ralranor.wdfleet3d.storage.db.model.embeded

/**
 * A missing coordinate stays null rather than becoming 0.0.
 */
data class RouteLatLon(
    val lat: Double?,
    val lon: Double?
)
