/*
 * Holds one tank rule parsed from SOAP XML, with all text fields passed through FleetProcessor.
 * mlIdCar, mType and mlDistance have no XMLField annotation, so parsing leaves them at their
 * defaults.
 */
package cz.ralranor.wdfleet3d.io.model

import com.alexgilleran.icesoap.annotation.XMLField

import cz.ralranor.wdfleet3d.io.FleetProcessor

import java.io.Serializable

data class TankRuleApiModel(
    @JvmField
    @field:XMLField("IdRule")
    var mIdRule: Int = 0,
    @JvmField
    var mlIdCar: Int = 0,
    @JvmField
    @field:XMLField(value = "Loc_state", processor = FleetProcessor::class)
    var mLocState: String = "",
    @JvmField
    @field:XMLField(value = "StatusText", processor = FleetProcessor::class)
    var mStatusText: String = "",
    @JvmField
    @field:XMLField(value = "Valid_from", processor = FleetProcessor::class)
    var mValidFrom: String = "",
    @JvmField
    @field:XMLField(value = "Note", processor = FleetProcessor::class)
    var mNote: String = "",
    @JvmField
    @field:XMLField(value = "Loc_name", processor = FleetProcessor::class)
    var mLocName: String = "",
    @JvmField
    var mType: Int = 0,
    @JvmField
    var mlDistance: Double = 0.0,
    @JvmField
    @field:XMLField("Status")
    var mStatus: Int = 0,
    @JvmField
    @field:XMLField("Ew")
    var mLatitude: Double = 0.0,
    @JvmField
    @field:XMLField("El")
    var mLongitude: Double = 0.0,
    @JvmField
    @field:XMLField("IdStop")
    var mIdStop: Int = 0,
    @JvmField
    @field:XMLField("IdPoint")
    var mIdPoint: Int = 0,
    @JvmField
    @field:XMLField("MStart")
    var mMStart: Long = 0
) : Serializable
