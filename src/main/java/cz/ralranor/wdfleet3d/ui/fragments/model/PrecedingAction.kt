/*
 * Turns a flag and an optional Stop into None or Undone; Undone exposes the stop's destination as
 * text and its stop id.
 */
package cz.ralranor.wdfleet3d.ui.fragments.model

import cz.ralranor.wdfleet3d.storage.db.model.Stop

sealed class PrecedingAction {
    object None : PrecedingAction()

    data class Undone(private val stopName: String?, override val stopId: Int) : PrecedingAction() {
        override val text: String? get() = stopName
    }

    /**
     * None keeps these defaults, stop id 0 and null text.
     */
    open val stopId: Int get() = 0
    open val text: String? get() = null

    companion object {
        fun from(hasUndone: Boolean, stop: Stop?): PrecedingAction {
            return if (hasUndone) {
                // A null stop still gives Undone, with null text and stop id 0.
                Undone(stop?.mDestination, stop?.mIdStop ?: 0)
            } else {
                None
            }
        }
    }
}
