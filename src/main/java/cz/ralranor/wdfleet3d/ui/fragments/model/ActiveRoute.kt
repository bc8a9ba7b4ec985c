/*
 * Immutable route record: an id, a name, a description and two integer fields; showRoutes is
 * nullable.
 */
package cz.ralranor.wdfleet3d.ui.fragments.model

data class ActiveRoute(
        val activeRouteId: Int,
        val routeName: String,
        val routeDescription: String,
        val undecided:Int,
        val showRoutes: Int?
)
