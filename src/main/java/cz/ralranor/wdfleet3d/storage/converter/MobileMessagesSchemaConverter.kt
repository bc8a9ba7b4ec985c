/*
 * Builds a MobileMessage database row from a MobileMessageApiModel, copying seven fields unchanged
 * and taking mAetrResult from the caller's separate argument instead of the API model.
 */
package cz.ralranor.wdfleet3d.storage.converter

import cz.ralranor.wdfleet3d.io.model.MobileMessageApiModel
import cz.ralranor.wdfleet3d.storage.db.model.MobileMessage

object MobileMessagesSchemaConverter {

    /**
     * extraId is stored as mAetrResult unchanged, null included.
     */
    @JvmStatic
    fun getValues(message: MobileMessageApiModel, extraId: Int?) = MobileMessage(
        mIdCar = message.mIdCar,
        mType = message.mType,
        mOrder = message.mOrder,
        mName = message.mName,
        mCode = message.mCode,
        mNote = message.mNote,
        mRequiredText = message.mRequiredText,
        mAetrResult = extraId
    )
}
