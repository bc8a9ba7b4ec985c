/*
 * Holds one car cost type row, serializable, and offers it as a selectable item labelled by its
 * name.
 */
package cz.ralranor.wdfleet3d.storage.db.model

import cz.ralranor.wdfleet3d.model.ISimpleSelectItem
import cz.ralranor.wdfleet3d.storage.db.dao.BaseDao
import java.io.Serializable

data class CarCostType(
    val id_: Int? = BaseDao.ID_AUTOGENERATE,
    @JvmField val mIdType: Int?,
    @JvmField val mName: String?,
    @JvmField val mIsFuel: Int?,
) : Serializable, ISimpleSelectItem {
    override fun getIden(): Int {
        return 0
    }
    override fun getText(): String {
        // A null mName shows as an empty label instead of failing.
        return mName ?: ""
    }
}
