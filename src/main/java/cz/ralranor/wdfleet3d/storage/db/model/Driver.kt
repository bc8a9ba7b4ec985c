/*
 * Holds one serializable driver row linked to a car by mlIdCar and to a group by mIdGroup, with
 * name, contact, Dallas strings, organisational fields, note and numeric figures such as mAmor and
 * mWorkingHours.
 */
package cz.ralranor.wdfleet3d.storage.db.model

import cz.ralranor.wdfleet3d.storage.db.dao.BaseDao
import java.io.Serializable

/**
 * Every field but mlId defaults to null, and mlId to BaseDao.ID_AUTOGENERATE, so callers pass only
 * the fields they have by name.
 */
data class Driver(
    @JvmField val mlId: Int? = BaseDao.ID_AUTOGENERATE,
    @JvmField val mlIdCar: Int? = null,
    @JvmField val mIdGroup: Int? = null,
    @JvmField val mIdDriver: Int? = null,
    @JvmField val mFirstName: String? = null,
    @JvmField val mSurname: String? = null,
    @JvmField val mMobile: String? = null,
    @JvmField val mDallas: String? = null,
    @JvmField val mGroupName: String? = null,
    @JvmField val mDallas1: String? = null,
    @JvmField val mDallas2: String? = null,
    @JvmField val mPurpose: String? = null,
    @JvmField val mDivision: String? = null,
    @JvmField val mCenter: String? = null,
    @JvmField val mPersonalNumber: String? = null,
    @JvmField val mDisabled: Int? = null,
    @JvmField val mCar: String? = null,
    @JvmField val mSpz: String? = null,
    @JvmField val mNote: String? = null,
    @JvmField val mAmor: Float? = null,
    @JvmField val mWorkingHours: Float? = null,
    @JvmField val mAddress: String? = null
) : Serializable
