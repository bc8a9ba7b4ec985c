/*
 * Steps through an ordered list of route types to fall back to from a source route type. forType
 * picks the subclass, each subclass filters its fixed order by whether points or waypoints exist,
 * and next returns an advanced copy until the list runs out.
 */
package cz.ralranor.wdfleet3d.ui.activities.model

import androidx.annotation.IntRange
import cz.ralranor.wdfleet3d.brilabex.RouteFactory.ERouteType
import kotlinx.serialization.Serializable

@Serializable
sealed class NavigationFallback(
    private val sourceType: ERouteType,
    @IntRange(from = 0) open val index: Int,
    private val fallbackTypes: List<ERouteType>,
) : java.io.Serializable {
    /**
     * Null when index is past the end; Direct built with a false flag has an empty list, so even
     * index 0 gives null.
     */
    val fallbackType get() = fallbackTypes.getOrNull(index)

    fun next(): NavigationFallback? {
        val newIndex = index + 1
        // Copy keeps the flag, so the list is rebuilt the same way. Example: Waypoints with the
        // flag true gives PRECOMPUTED at 0 and DIRECT at 1, and the next call after that returns
        // null.
        return when (this) {
            is Direct -> copy(index = newIndex)
            is Waypoints -> copy(index = newIndex)
            is Precomputed -> copy(index = newIndex)
        }.takeIf {
            // only when there is a fallback type left
            it.fallbackType != null
        }
    }

    private data class Direct(
        override val index: Int = 0,
        private val hasPointsOrWaypoints: Boolean,
    ) : NavigationFallback(
        sourceType = ERouteType.DIRECT,
        index = index,
        fallbackTypes = listOf(
            ERouteType.WAYPOINTS,
            ERouteType.PRECOMPUTED,
        )
            .filterValidTypes(hasPointsOrWaypoints)
    )

    private data class Precomputed(
        override val index: Int = 0,
        private val hasPointsOrWaypoints: Boolean,
    ) : NavigationFallback(
        sourceType = ERouteType.PRECOMPUTED,
        index = index,
        fallbackTypes = listOf(
            ERouteType.WAYPOINTS,
            ERouteType.DIRECT,
        )
            .filterValidTypes(hasPointsOrWaypoints)
    )

    private data class Waypoints(
        override val index: Int = 0,
        private val hasPointsOrWaypoints: Boolean,
    ) : NavigationFallback(
        sourceType = ERouteType.WAYPOINTS,
        index = index,
        fallbackTypes = listOf(
            ERouteType.PRECOMPUTED,
            ERouteType.DIRECT,
        )
            .filterValidTypes(hasPointsOrWaypoints)
    )

    companion object {
        /**
         * Every new chain starts at index 0, the first fallback.
         */
        @JvmStatic
        fun forType(routeType: ERouteType, hasPointsOrWaypoints: Boolean): NavigationFallback =
            when (routeType) {
                ERouteType.DIRECT -> Direct(hasPointsOrWaypoints = hasPointsOrWaypoints)
                ERouteType.WAYPOINTS -> Waypoints(hasPointsOrWaypoints = hasPointsOrWaypoints)
                ERouteType.PRECOMPUTED -> Precomputed(hasPointsOrWaypoints = hasPointsOrWaypoints)
            }
    }
}

/**
 * DIRECT is always kept; WAYPOINTS and PRECOMPUTED are kept only when the flag is true, so with
 * false each list holds at most DIRECT.
 */
fun List<ERouteType>.filterValidTypes(isAlternativeRoutePrecomputed: Boolean) =
    filter {
        when (it) {
            ERouteType.DIRECT -> true
            ERouteType.WAYPOINTS, ERouteType.PRECOMPUTED -> isAlternativeRoutePrecomputed
        }
    }
