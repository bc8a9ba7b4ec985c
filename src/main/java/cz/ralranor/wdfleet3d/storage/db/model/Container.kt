/*
 * Holds one container linked to a car by mlIdCar; id defaults to BaseDao.ID_AUTOGENERATE, and
 * identify and name may stay null.
 */
package cz.ralranor.wdfleet3d.storage.db.model

import cz.ralranor.wdfleet3d.storage.db.dao.BaseDao
import java.io.Serializable

data class Container (
    val id: Int? = BaseDao.ID_AUTOGENERATE,
    @JvmField val mlIdCar: Int?,
    @JvmField val mIdContainer: Int?,
    @JvmField val mIdentify: String? = null,
    @JvmField val mName: String? = null,
) : Serializable
