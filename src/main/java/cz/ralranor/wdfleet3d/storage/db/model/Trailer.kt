/*
 * Immutable serializable record that ties a trailer's id, identifier and name to a car id, and
 * whose equality compares all five fields.
 */
package cz.ralranor.wdfleet3d.storage.db.model

import cz.ralranor.wdfleet3d.storage.db.dao.BaseDao
import java.io.Serializable

data class Trailer(
        val id: Int? = BaseDao.ID_AUTOGENERATE,
        @JvmField
        val mIdTrailer: Int?,
        @JvmField
        val mlIdCar: Int?,
        @JvmField
        val mIdentify: String?,
        @JvmField
        val mName: String?
) : Serializable
