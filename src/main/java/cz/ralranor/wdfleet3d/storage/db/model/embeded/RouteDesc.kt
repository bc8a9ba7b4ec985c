package cz.ralranor.wdfleet3d.storage.db.model.embeded

/**
 * Both name and destination may be null, and nothing here substitutes a default.
 */
data class RouteDesc(
    val routeName: String?,
    val routeDestination: String?
)
