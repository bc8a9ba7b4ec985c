package cz.ralranor.wdfleet3d.storage.converter

import cz.ralranor.wdfleet3d.io.model.MobileMessageApiModel
import cz.ralranor.wdfleet3d.storage.db.model.MobileMessage

object MobileMessagesSchemaConverter {

    /**
     * extraId is stored as mActionId unchanged, null included. mType becomes mServerId, and mNote
     * becomes mDescription.
     */
    @JvmStatic
    fun getValues(message: MobileMessageApiModel, extraId: Int?) = MobileMessage(
        mCarId = message.mIdCar,
        mServerId = message.mType,
        mOrderNumber = message.mOrder,
        mName = message.mName,
        mCode = message.mCode,
        mDescription = message.mNote,
        mIsUserInputRequired = message.mRequiredText,
        mActionId = extraId
    )
}
