/*
 * Holds one mobile message entry as nullable fields, with mlId defaulting to
 * BaseDao.ID_AUTOGENERATE.
 */
package cz.ralranor.wdfleet3d.storage.db.model

import cz.ralranor.wdfleet3d.storage.db.dao.BaseDao

data class MobileMessage(
    @JvmField val mlId: Int? = BaseDao.ID_AUTOGENERATE,
    @JvmField val mIdCar: Int? = null,
    @JvmField val mType: Int? = null,
    @JvmField val mOrder: Int? = null,
    @JvmField val mName: String? = null,
    @JvmField val mCode: String? = null,
    @JvmField val mNote: String? = null,
    @JvmField val mRequiredText: Int? = null,
    @JvmField val mAetrResult: Int? = null
) {
    /**
     * Empty companion lets other code attach extension members to MobileMessage.
     */
    companion object
}
