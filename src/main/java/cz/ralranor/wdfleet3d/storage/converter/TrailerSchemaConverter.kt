/*
 * Builds a Trailer row from API trailer data.
 */
package cz.ralranor.wdfleet3d.storage.converter

import cz.ralranor.wdfleet3d.io.model.TrailerApiModel
import cz.ralranor.wdfleet3d.storage.db.model.Trailer

object TrailerSchemaConverter {

    /**
     * mlIdCar comes from carId, not from the API model, so the trailer is linked to the car the
     * caller names.
     */
    @JvmStatic
    fun getValues(trailer: TrailerApiModel, carId: Int) = Trailer(
        mIdTrailer = trailer.mIdTrailer,
        mlIdCar = carId,
        mIdentify = trailer.mIdentify,
        mName = trailer.mName
    )
}
