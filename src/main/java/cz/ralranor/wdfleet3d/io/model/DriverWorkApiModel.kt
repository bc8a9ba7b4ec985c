/*
 * Holds one driver work record read from an XML response. IceSoap fills each annotated field from
 * the XML element named in its XMLField. The text fields are passed through FleetProcessor on the
 * way in, while the Int and Float fields are not.
 */
package cz.ralranor.wdfleet3d.io.model

import com.alexgilleran.icesoap.annotation.XMLField
import cz.ralranor.wdfleet3d.io.FleetProcessor
import java.io.Serializable

/**
 * Every parameter has a default, so the class also gets a no-argument constructor. A field whose
 * element is missing from the XML keeps 0 or null. mlIdWorkLog has no XMLField, so parsing leaves
 * it at 0 and only code that sets it changes it. DateFrom and DateTo stay raw strings and are not
 * parsed into dates.
 */
data class DriverWorkApiModel(
		var mlIdWorkLog: Int = 0,
		@field:XMLField(value = "IdCar") var mIdCar : Int = 0,
		@field:XMLField(value = "IdDriver") var mIdDriver : Int = 0,
		@field:XMLField(value = "IdCrew") var mIdCrew : Int = 0,
		@field:XMLField(value = "IsCrew") var mIsCrew : Int = 0,
		@field:XMLField(value = "Driver", processor = FleetProcessor::class) var mDriver : String? = null,
		@field:XMLField(value = "DriverStatus", processor = FleetProcessor::class) var mDriverStatus : String? = null,
		@field:XMLField(value = "DriverStatusText", processor = FleetProcessor::class) var mDriverStatusText : String? = null,
		@field:XMLField(value = "DriverStatusCode") var mDriverStatusCode : Int = 0,
		@field:XMLField(value = "PlaceTo", processor = FleetProcessor::class) var mPlaceTo : String? = null,
		@field:XMLField(value = "PlaceFrom", processor = FleetProcessor::class) var mPlaceFrom : String? = null,
		@field:XMLField(value = "Status", processor = FleetProcessor::class) var mStatus : String? = null,
		@field:XMLField(value = "Sms", processor = FleetProcessor::class) var mSms : String? = null,
		@field:XMLField(value = "No", processor = FleetProcessor::class) var mNo : String? = null,
		@field:XMLField(value = "Crew", processor = FleetProcessor::class) var mCrew : String? = null,
		@field:XMLField(value = "Distance") var mDistance : Float = 0f,
		@field:XMLField(value = "DateFrom", processor = FleetProcessor::class) var mDateFrom : String? = null,
		@field:XMLField(value = "DateTo", processor = FleetProcessor::class) var mDateTo : String? = null): Serializable
