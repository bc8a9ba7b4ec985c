package cz.ralranor.wdfleet3d.ui.activities

import cz.ralranor.wdfleet3d.model.TireAttribute
import unnamed.EPressureState

/**
 * Helper function.
 */
fun TireAttribute.needWarning(): Boolean {
    // The warning decision is delegated to EPressureState for this tire's pressure state.
    return EPressureState.needWarning(this.mPressureState)
}
