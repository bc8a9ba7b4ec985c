/*
 * Holds one stored message as an immutable data class whose fields are all nullable, so a row can
 * be built from only the columns it has.
 */
package cz.ralranor.wdfleet3d.storage.db.model

import cz.ralranor.wdfleet3d.storage.db.dao.BaseDao

data class Message(
        @JvmField val mlId: Int? = BaseDao.ID_AUTOGENERATE,
    @JvmField val mIdCar: Int? = null,
        @JvmField val mDev: Int? = null,
        @JvmField val mMessStatus: String? = null,
        @JvmField val mMessFrom: String? = null,
        @JvmField val mMessTime: String? = null,
        @JvmField val mMessBody: String? = null,
    @JvmField val mMessType: Int? = null,
    @JvmField val mMessId: Long? = null,
    @JvmField val mLatitude: Float? = null,
    @JvmField val mLongitude: Float? = null,
    @JvmField val mMessOrigTime: String? = null,
    @JvmField val mLatitudeSend: Float? = null,
    @JvmField val mLongitudeSend: Float? = null,
    @JvmField val mPlaceSend: String? = null,
    @JvmField val mDeliverTime: String? = null,
    @JvmField val mReadTime: String? = null,
    @JvmField val mDeleteTime: String? = null,
    @JvmField val mUpdateTime: String? = null,
    @JvmField val mTimestamp: Long? = null,
    @JvmField val mType: Int? = null,
    @JvmField val mSubType: Int? = null,
    @JvmField val mAttachmentFileId: Long? = null,
    @JvmField val mAttachmentFileName: String? = null,
    @JvmField val mAttachmentFileSize: Long? = null,
    @JvmField val mAttachmentWasRead: Boolean? = null
) {

    /**
     * Widens mlId to Long; only a null id yields 0, while an unset id keeps the ID_AUTOGENERATE
     * value.
     */
    val localId: Long
        get() = mlId?.toLong() ?: 0
}
