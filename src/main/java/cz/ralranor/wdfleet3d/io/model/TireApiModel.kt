/*
 * Carries one tire's state from an XML response: inflation code, position text, pressure and
 * temperature. All four are nullable, so any element the parse never sets stays null.
 */
package cz.ralranor.wdfleet3d.io.model

import com.alexgilleran.icesoap.annotation.XMLField

import java.io.Serializable

class TireApiModel : Serializable {

    @XMLField("inflationLevelCode")
    var mInflationLevelCode: Int? = null

    @XMLField("position")
    var mPosition: String? = null

    @XMLField("pressure")
    var mPressure: Double? = null

    @XMLField("temperature")
    var mTemperature: Int? = null

}
