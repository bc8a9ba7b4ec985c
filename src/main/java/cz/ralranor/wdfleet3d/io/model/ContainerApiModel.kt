/*
 * Maps one container from the IdCont, Identify and CName elements. Without @JvmField these are
 * Kotlin properties, and @field: places XMLField on their backing fields.
 */
package cz.ralranor.wdfleet3d.io.model

import com.alexgilleran.icesoap.annotation.XMLField
import cz.ralranor.wdfleet3d.io.FleetProcessor
import java.io.Serializable

data class ContainerApiModel(
    @field:XMLField(value = "IdCont")
    var mIdContainer: Int = 0,
    @field:XMLField(value = "Identify", processor = FleetProcessor::class)
    var mIdentify: String? = null,
    @field:XMLField(value = "CName", processor = FleetProcessor::class)
    var mName: String? = null
): Serializable
