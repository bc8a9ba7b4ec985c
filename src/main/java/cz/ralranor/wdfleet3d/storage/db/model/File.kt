/*
 * Describes a file record as an immutable, serializable value; id defaults to
 * BaseDao.ID_AUTOGENERATE and every other field defaults to null.
 */
package cz.ralranor.wdfleet3d.storage.db.model

import cz.ralranor.wdfleet3d.storage.db.dao.BaseDao
import java.io.Serializable

data class File(
        val id: Int? = BaseDao.ID_AUTOGENERATE,
        @JvmField val mIdFile: Int? = null,
        @JvmField val mIdRoute: Int? = null,
        @JvmField val mName: String? = null,
        @JvmField val mDesc: String? = null,
        @JvmField val mDate: String? = null,
        @JvmField val mSize: Int? = null
) : Serializable
