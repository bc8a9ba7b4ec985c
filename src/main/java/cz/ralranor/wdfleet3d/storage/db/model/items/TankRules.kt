/*
 * Wraps two tank rule lists; it counts as non-empty if either list has entries, and first takes
 * the fill-tank list's head before the other list's.
 */
package cz.ralranor.wdfleet3d.storage.db.model.items

import cz.ralranor.wdfleet3d.storage.db.model.TankRule

data class TankRules (
    private val toFillTankRules: List<TankRule>,
    private val toReachDestinationRules: List<TankRule>
) {
    fun isNonEmpty() = toFillTankRules.isNotEmpty() || toReachDestinationRules.isNotEmpty()

    val first: TankRule?
        get() = toFillTankRules.firstOrNull() ?: toReachDestinationRules.firstOrNull()
}
