/*
 * Holds one driver work record as an immutable value whose fields are all nullable and default to
 * null, so callers can set any subset by name. @JvmField exposes each field to Java as a plain
 * public field with no getter, and Serializable lets instances pass through Java serialization.
 */
package cz.ralranor.wdfleet3d.storage.db.model

import java.io.Serializable

data class DriverWork(
        @JvmField val mlId: Int? = null,
        @JvmField val mlIdWorkLog: Int? = null,
        @JvmField val mIdCar: Int? = null,
        @JvmField val mIdDriver: Int? = null,
        @JvmField val mIdCrew: Int? = null,
        @JvmField val mIsCrew: Int? = null,
        @JvmField val mDriver: String? = null,
        @JvmField val mDriverStatus: String? = null,
        @JvmField val mDriverStatusText: String? = null,
        @JvmField val mDriverStatusCode: Int? = null,
        @JvmField val mPlaceTo: String? = null,
        @JvmField val mPlaceFrom: String? = null,
        @JvmField val mStatus: String? = null,
        @JvmField val mSms: String? = null,
        @JvmField val mNo: String? = null,
        @JvmField val mCrew: String? = null,
        @JvmField val mDistance: Float? = null,
        @JvmField val mDateFrom: String? = null,
        @JvmField val mDateTo: String? = null
) : Serializable
