package cz.ralranor.wdfleet3d.storage.db.model

import cz.ralranor.wdfleet3d.storage.db.dao.BaseDao

/**
 * Data class, so equals, hashCode and copy use all nine fields, including mId.
 */
data class Request(
    val mId: Int? = BaseDao.ID_AUTOGENERATE,
    // ID
    val mAction: Int? = null,
    // Action type
    val mTimestamp: Long? = null,
    // Timestamp
    val mParams: String? = null,
    // Parameters
    val mTag: Long? = null,
    // Tag (nullable)
    val mAttempts: Int? = null,
    // Count of attempts
    val mTimestampDone: Long? = null,
    // Timestamp of done
    val mResponse: Int? = null,
    // Response
    val mXmlResponse: String? = null
    // XML response
)
