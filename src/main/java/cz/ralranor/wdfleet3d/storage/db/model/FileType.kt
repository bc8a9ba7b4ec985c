/*
 * Represents a file type as a serializable value that also acts as an ISimpleSelectItem, with
 * mIdType as its key and mName as its text.
 */
package cz.ralranor.wdfleet3d.storage.db.model

import cz.ralranor.wdfleet3d.model.ActiveRouteItem
import cz.ralranor.wdfleet3d.model.ISimpleSelectItem
import cz.ralranor.wdfleet3d.storage.db.dao.BaseDao
import java.io.Serializable

data class FileType(
        val id_: Int? = BaseDao.ID_AUTOGENERATE,
        val mIdType: Int? = 0,
        val mlIdCar: Int? = 0,
        val mName: String? = null
) : ActiveRouteItem(), Serializable, ISimpleSelectItem {

    /**
     * A null mIdType is reported as 0. This only happens when null is passed explicitly, because
     * the default is 0.
     */
    override fun getIden(): Int {
        return mIdType ?: 0
    }

    override fun getText(): String? {
        return mName
    }
}
