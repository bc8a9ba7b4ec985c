/*
 * Holds one stored device with address, name and connection figures; mlId defaults to
 * BaseDao.ID_AUTOGENERATE so new devices need no id.
 */
package cz.ralranor.wdfleet3d.storage.db.model

import cz.ralranor.wdfleet3d.storage.db.dao.BaseDao

/**
 * copy() uses only constructor fields, so mState is null in every copy.
 */
data class Device(
    @JvmField val mlId: Int? = BaseDao.ID_AUTOGENERATE,
    @JvmField val mAddress: String? = null,
    @JvmField val mName: String? = null,
    @JvmField val mLastConnected: Long? = null,
    @JvmField val mConnectedCount: Int? = null,
    @JvmField val mAutoConnect: Boolean? = null,
    @JvmField val mReceivedBits: Int? = null,
) {
    // Runtime state, not part of equals/hashCode
    @JvmField var mState: Int? = null
}
