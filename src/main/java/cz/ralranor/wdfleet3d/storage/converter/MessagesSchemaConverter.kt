package cz.ralranor.wdfleet3d.storage.converter

import cz.ralranor.wdfleet3d.io.model.MessageApiModel
import cz.ralranor.wdfleet3d.storage.db.model.Message
import cz.ralranor.wdfleet3d.utils.TimeUtils

object MessagesSchemaConverter {

    /**
     * Maps one API message to its database row. mMessTime must not be null, or the !! throws
     * NullPointerException before any row is built. mTimestamp is that time read as Prague
     * local time and stored as epoch milliseconds next to the original text.
     */
    @JvmStatic
    fun getValues(message: MessageApiModel) = Message(
        mIdCar = message.mIdCar,
        mDev = message.mDev,
        mMessStatus = message.mMessStatus,
        mMessFrom = message.mMessFrom,
        mMessTime = message.mMessTime,
        mMessBody = message.mMessBody,
        mMessType = message.mMessType,
        mMessId = message.mMessId,
        mLatitude = message.mLatitude,
        mLongitude = message.mLongitude,
        mMessOrigTime = message.mMessOrigTime,
        mLatitudeSend = message.mLatitudeSend,
        mLongitudeSend = message.mLongitudeSend,
        mPlaceSend = message.mPlaceSend,
        mDeliverTime = message.mDeliverTime,
        mReadTime = message.mReadTime,
        mDeleteTime = message.mDeleteTime,
        mUpdateTime = message.mUpdateTime,
        // Vypočítam mTimestamp
        mTimestamp = TimeUtils.parseApiDateTime(message.mMessTime!!, TimeUtils.ZONE_ID_PRAGUE).toInstant().toEpochMilli(),
        mType = message.mType,
        mSubType = message.mSubType,
        mAttachmentFileId = message.mAttachmentFileId,
        mAttachmentFileName = message.mAttachmentFileName,
        mAttachmentFileSize = message.mAttachmentFileSize
    )
}
