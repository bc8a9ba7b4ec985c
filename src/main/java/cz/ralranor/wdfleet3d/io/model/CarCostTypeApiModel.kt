/*
 * Describes one cost type from the XML feed: IdType, a Name passed through FleetProcessor, and an
 * IsFuel flag held as an Int.
 */
package cz.ralranor.wdfleet3d.io.model

import com.alexgilleran.icesoap.annotation.XMLField
import cz.ralranor.wdfleet3d.io.FleetProcessor
import java.io.Serializable

data class CarCostTypeApiModel(
    @field:XMLField(value = "IdType")
    @JvmField var mIdType: Int = 0,
    @field:XMLField(value = "Name", processor = FleetProcessor::class)
    @JvmField var mName: String = "",
    @field:XMLField(value = "IsFuel")
    @JvmField var mIsFuel: Int = 0
): Serializable
