/*
 * Turns an API driver into a Driver storage row stamped with a caller-supplied synchronizedAt
 * value.
 */
package cz.ralranor.wdfleet3d.storage.converter

import cz.ralranor.wdfleet3d.io.model.DriverApiModel
import cz.ralranor.wdfleet3d.storage.db.model.Driver

object DriversSchemaConverter {
    @JvmStatic
    fun getValues(driver: DriverApiModel, synchronizedAt: Int): Driver {
        // Arguments are positional: null, then synchronizedAt, then 20 driver fields from mIdGroup
        // to mAddress. Any change to the Driver constructor order must be mirrored here.
        return Driver(
            null, synchronizedAt,
            driver.mIdGroup,
            driver.mIdDriver,
            driver.mFirstName,
            driver.mSurname,
            driver.mMobile,
            driver.mDallas,
            driver.mGroupName,
            driver.mDallas1,
            driver.mDallas2,
            driver.mPurpose,
            driver.mDivision,
            driver.mCenter,
            driver.mPersonalNumber,
            driver.mDisabled,
            driver.mCar,
            driver.mSpz,
            driver.mNote,
            driver.mAmor,
            driver.mWorkingHours,
            driver.mAddress
        )
    }
}
