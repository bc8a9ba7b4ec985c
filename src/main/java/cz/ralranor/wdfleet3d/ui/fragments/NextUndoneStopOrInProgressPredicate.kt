/*
 * Returns the stop's mlActionsInProgress value unchanged, which may be null as well as true or
 * false.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import cz.ralranor.wdfleet3d.storage.db.model.embeded.StopAll

internal object NextUndoneStopOrInProgressPredicate : (StopAll) -> Boolean? {
    override fun invoke(stop: StopAll): Boolean? {
        return stop.mlActionsInProgress
    }
}
