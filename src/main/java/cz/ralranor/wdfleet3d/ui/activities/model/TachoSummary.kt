/*
 * A summary is either the singleton Empty or Data wrapping one TachographDriver, so an exhaustive
 * when needs both cases.
 */
package cz.ralranor.wdfleet3d.ui.activities.model

import cz.ralranor.wdfleet3d.storage.db.model.TachographDriver

sealed class TachoSummary {
    object Empty : TachoSummary()

    data class Data(val tachographDriver: TachographDriver) : TachoSummary()
}
