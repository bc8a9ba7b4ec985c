/*
 * Immutable serializable work-log entry for a car, with the list and transport numbers, the
 * distance, and the from and to dates kept as raw strings.
 */
package cz.ralranor.wdfleet3d.storage.db.model

import cz.ralranor.wdfleet3d.storage.db.dao.BaseDao
import java.io.Serializable

/**
 * Every field defaults to a value, so partial entries can be built with named arguments.
 */
data class WorkLog(
        val mlid: Int? = BaseDao.ID_AUTOGENERATE,
        @JvmField
        val mIdCar: Int? = null,
        @JvmField
        val mIdWorkLogList: Int? = null,
        @JvmField
        val mWorkLogListNo: String? = null,
        @JvmField
        val mTransporNo: String? = null,
        @JvmField
        val mDist: Float? = null,
        @JvmField
        val mDateFrom: String? = null,
        @JvmField
        val mDateTo: String? = null
) : Serializable
