/*
 * Holds one temperature record read from an XML (SOAP) response: a date-time kept as text plus six
 * sensor readings, each paired with an integer connection flag. It is Serializable, so the whole
 * record can be passed as one object.
 */
package cz.ralranor.wdfleet3d.io.model

import com.alexgilleran.icesoap.annotation.XMLField

import java.io.Serializable

/**
 * Every numeric field starts at 0, so a reading or flag the parse never sets stays 0 rather than
 * null. mlIdCar has no XMLField, so the annotation-driven mapping never fills it and only code
 * sets it.
 */
data class TemperatureApiModel(
    @XMLField("DateT")
    var mDateTime: String? = null,
    @JvmField
    @XMLField("T1")
    var mT1: Float = 0.0f,
    @JvmField
    @XMLField("T2")
    var mT2: Float = 0.0f,
    @JvmField
    @XMLField("T3")
    var mT3: Float = 0.0f,
    @JvmField
    @XMLField("T4")
    var mT4: Float = 0.0f,
    @JvmField
    @XMLField("T5")
    var mT5: Float = 0.0f,
    @JvmField
    @XMLField("T6")
    var mT6: Float = 0.0f,
    @JvmField
    @XMLField("T1isConnected")
    var mT1isConnected: Int = 0,
    @JvmField
    @XMLField("T2isConnected")
    var mT2isConnected: Int = 0,
    @JvmField
    @XMLField("T3isConnected")
    var mT3isConnected: Int = 0,
    @JvmField
    @XMLField("T4isConnected")
    var mT4isConnected: Int = 0,
    @JvmField
    @XMLField("T5isConnected")
    var mT5isConnected: Int = 0,
    @JvmField
    @XMLField("T6isConnected")
    var mT6isConnected: Int = 0,
    @JvmField
    var mlIdCar: Int = 0

) : Serializable {

    fun computeMillis() {
    }
}
