/*
 * Builds a Car storage row from an API car plus a company string taken from the caller rather than
 * from the API model.
 */
package cz.ralranor.wdfleet3d.storage.converter

import cz.ralranor.wdfleet3d.io.model.CarApiModel
import cz.ralranor.wdfleet3d.storage.db.model.Car

object CarsSchemaConverter {
    @JvmStatic
    fun getValues(car: CarApiModel, company: String): Car {
        // Arguments are positional: null comes first and company third, and the order must follow
        // the Car constructor.
        return Car(
            null,
            car.mIdent,
            company,
            car.mCarGroupId,
            car.mCarId,
            car.mDriver,
            car.mIdDriver,
            car.mMobile,
            car.mUserRights,
            car.mType, car.mOnline, car.mDisabled, car.mAlarmSms
        )
    }
}
