package cz.ralranor.wdfleet3d.ui.activities.model

import cz.ralranor.wdfleet3d.brilabex.RouteFactory.ERouteType

/**
 * DIRECT routes always pass; WAYPOINTS and PRECOMPUTED need a precomputed alternative.
 */
fun filterValidTypes(list: List<ERouteType>, isAlternativeRoutePrecomputed: Boolean) =
    list.filter {
        when (it) {
            ERouteType.DIRECT -> true
            ERouteType.WAYPOINTS, ERouteType.PRECOMPUTED -> isAlternativeRoutePrecomputed
        }
    }
