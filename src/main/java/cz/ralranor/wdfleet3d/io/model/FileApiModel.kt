/*
 * Holds one file entry read from XML through IceSoap annotations, with the FName and Desc text
 * passed through FleetProcessor.
 */
package cz.ralranor.wdfleet3d.io.model

import com.alexgilleran.icesoap.annotation.XMLField
import cz.ralranor.wdfleet3d.io.FleetProcessor
import java.io.Serializable

/**
 * Date is a text field but has no FleetProcessor. A missing element leaves 0 or null.
 */
data class FileApiModel(
		@field:XMLField(value = "IdFile") var mIdFile : Int = 0,
		@field:XMLField(value = "IdRoute") var mIdRoute : Int = 0,
		@field:XMLField(value = "FName", processor = FleetProcessor::class) var mName : String? = null,
		@field:XMLField(value = "Desc", processor = FleetProcessor::class) var mDesc : String? = null,
		@field:XMLField(value = "Date") var mDate : String? = null,
		@field:XMLField(value = "Size") var mSize : Int = 0
): Serializable
