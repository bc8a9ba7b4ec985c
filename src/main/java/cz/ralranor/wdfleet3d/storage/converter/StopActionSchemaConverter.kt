/*
 * Converts a StopActionApiModel into a StopAction row by copying each of its fields one to one.
 */
package cz.ralranor.wdfleet3d.storage.converter

import cz.ralranor.wdfleet3d.io.model.StopActionApiModel
import cz.ralranor.wdfleet3d.storage.db.model.StopAction

object StopActionSchemaConverter {

    /**
     * Only the six fields listed here are read from action, so no other data reaches the row.
     */
    @JvmStatic
    fun getValues(action: StopActionApiModel) = StopAction(
        mIdStopAction = action.mIdStopAction,
        mlIdStop = action.mlIdStop,
        mTypeAction = action.mTypeAction,
        mText = action.mText,
        mNote = action.mNote,
        mSeqNumber = action.mSeqNumber
    )
}
