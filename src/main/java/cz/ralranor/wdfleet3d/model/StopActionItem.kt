/*
 * Pairs a StopAction with whether it is the last one, as an ActiveRouteItem.
 */
package cz.ralranor.wdfleet3d.model

import cz.ralranor.wdfleet3d.storage.db.model.StopAction

data class StopActionItem(
    val action: StopAction,
    val isLastAction: Boolean
) : ActiveRouteItem()
