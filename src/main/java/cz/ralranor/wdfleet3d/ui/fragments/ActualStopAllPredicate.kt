/*
 * Matches a StopAll whose stop id equals stopId; a null stop id never matches.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import cz.ralranor.wdfleet3d.storage.db.model.embeded.StopAll

internal class ActualStopAllPredicate(
    private val stopId: Int
) : (StopAll) -> Boolean {
    override fun invoke(stop: StopAll): Boolean {
        return stop.stop.mIdStop?.let { it == stopId } ?: false
    }
}
