/*
 * Holds one tachograph driver activity entry parsed from SOAP XML. Its date and note text pass
 * through FleetProcessor.
 */
package cz.ralranor.wdfleet3d.io.model

import com.alexgilleran.icesoap.annotation.XMLField

import cz.ralranor.wdfleet3d.io.FleetProcessor

import java.io.Serializable

data class TachographDriverActApiModel(
    @JvmField
    @field:XMLField("IdCar")
    var mIdCar: Int = 0,
    @JvmField
    @field:XMLField(value = "Datum", processor = FleetProcessor::class)
    var mDate: String? = null,
    @field:XMLField("DriverStatus1")
    var driverStatus: Int = 0,
    @field:XMLField(value = "Note", processor = FleetProcessor::class)
    var note: String? = null,
    @JvmField
    var mlIdDriver: Int = 0,
    @JvmField
    var mTimestamp: Long = 0
) : Serializable
