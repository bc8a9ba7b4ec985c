/*
 * Turns one API temperature reading for a car into a Temperature row. The row holds six sensor
 * values with their connection flags, and it holds the reading time both as millis and as the
 * original text.
 */
package cz.ralranor.wdfleet3d.storage.converter

import cz.ralranor.wdfleet3d.io.model.TemperatureApiModel
import cz.ralranor.wdfleet3d.storage.db.model.Temperature

object TemperatureSchemaConverter {

    @JvmStatic
    fun getValues(temperature: TemperatureApiModel): Temperature {
        // A null mDateTime is handed to Temperature.computeMillis as an empty string, so
        // computeMillis never receives null. The timestamp stored for a missing time is whatever
        // computeMillis returns for that text.
        val temp = Temperature(
            mlIdCar = temperature.mlIdCar,
            timestamp = Temperature.computeMillis(temperature.mDateTime ?: ""),
            mT1 = temperature.mT1,
            mT2 = temperature.mT2,
            mT3 = temperature.mT3,
            mT4 = temperature.mT4,
            mT5 = temperature.mT5,
            mT6 = temperature.mT6,
            mT1isConnected = temperature.mT1isConnected,
            mT2isConnected = temperature.mT2isConnected,
            mT3isConnected = temperature.mT3isConnected,
            mT4isConnected = temperature.mT4isConnected,
            mT5isConnected = temperature.mT5isConnected,
            mT6isConnected = temperature.mT6isConnected
        )
        // mDateTime is set after construction rather than through the constructor. It keeps the
        // raw text, including null, beside the millis in timestamp.
        temp.setMDateTime(temperature.mDateTime)
        // The returned object already carries the raw text.
        return temp
    }
}
