package cz.ralranor.wdfleet3d.storage.converter

import cz.ralranor.wdfleet3d.io.model.TemperatureApiModel
import cz.ralranor.wdfleet3d.storage.db.model.Temperature

object TemperatureSchemaConverter {

    @JvmStatic
    fun getValues(temperature: TemperatureApiModel): Temperature {
        // A null mDateTime is passed to computeMillis as an empty string.
        val temp = Temperature(
            mCarId = temperature.mlIdCar,
            mDate = Temperature.computeMillis(temperature.mDateTime ?: ""),
            mTemperatureFirst = temperature.mT1,
            mTemperatureSecond = temperature.mT2,
            mTemperatureThird = temperature.mT3,
            mTemperatureFourth = temperature.mT4,
            mTemperatureFifth = temperature.mT5,
            mTemperatureSixth = temperature.mT6,
            mT1isConnected = temperature.mT1isConnected,
            mT2isConnected = temperature.mT2isConnected,
            mT3isConnected = temperature.mT3isConnected,
            mT4isConnected = temperature.mT4isConnected,
            mT5isConnected = temperature.mT5isConnected,
            mT6isConnected = temperature.mT6isConnected
        )
        // mDateTime is set after construction rather than through the constructor. It keeps the
        // raw text, including null, beside the millis in mDate.
        temp.mDateTime = temperature.mDateTime
        return temp
    }
}
