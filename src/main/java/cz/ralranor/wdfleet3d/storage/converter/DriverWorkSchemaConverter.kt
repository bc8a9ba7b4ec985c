/*
 * Copies a driver work log from the API model into the DriverWork storage model field by field.
 */
package cz.ralranor.wdfleet3d.storage.converter

import cz.ralranor.wdfleet3d.io.model.DriverWorkApiModel
import cz.ralranor.wdfleet3d.storage.db.model.DriverWork

object DriverWorkSchemaConverter {
    @JvmStatic
    fun getValues(dw: DriverWorkApiModel): DriverWork {
        // Null goes first, followed by the 18 API fields in the order the DriverWork constructor
        // takes them. Because every argument is positional, reordering either side silently swaps
        // values of the same type.
        return DriverWork(
            null,
            dw.mlIdWorkLog,
            dw.mIdCar,
            dw.mIdDriver,
            dw.mIdCrew,
            dw.mIsCrew,
            dw.mDriver,
            dw.mDriverStatus,
            dw.mDriverStatusText,
            dw.mDriverStatusCode,
            dw.mPlaceTo,
            dw.mPlaceFrom,
            dw.mStatus,
            dw.mSms,
            dw.mNo,
            dw.mCrew,
            dw.mDistance,
            dw.mDateFrom,
            dw.mDateTo
        )
    }
}
