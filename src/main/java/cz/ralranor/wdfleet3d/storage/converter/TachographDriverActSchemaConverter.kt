/*
 * Copies a tachograph driver activity from the API model into its database row field for field.
 */
package cz.ralranor.wdfleet3d.storage.converter

import cz.ralranor.wdfleet3d.io.model.TachographDriverActApiModel
import cz.ralranor.wdfleet3d.storage.db.model.TachographDriverAct

object TachographDriverActSchemaConverter {

    /**
     * mTimestamp is copied as given, without parsing or time zone handling.
     */
    @JvmStatic
    fun getValues(act: TachographDriverActApiModel) = TachographDriverAct(
        mIdCar = act.mIdCar,
        mlIdDriver = act.mlIdDriver,
        mTimestamp = act.mTimestamp,
        driverStatus = act.driverStatus,
        note = act.note
    )
}
