/*
 * Holds one mobile message entry bound from XML elements by IceSoap annotations, with Name, Code
 * and Note passed through FleetProcessor.
 */
package cz.ralranor.wdfleet3d.io.model

import com.alexgilleran.icesoap.annotation.XMLField

import cz.ralranor.wdfleet3d.io.FleetProcessor

/**
 * The car element is spelled IdCar here, not Idcar as in MessageApiModel. All defaults allow a
 * no-argument constructor.
 */
data class MobileMessageApiModel(
        @field:XMLField(value = "IdCar") @JvmField var mIdCar: Int = 0,
        @field:XMLField(value = "Type") @JvmField var mType: Int = 0,
        @field:XMLField("Order") @JvmField var mOrder: Int = 0,
        @field:XMLField(value = "Name", processor = FleetProcessor::class) @JvmField var mName: String? = null,
        @field:XMLField(value = "Code", processor = FleetProcessor::class) @JvmField var mCode: String? = null,
        @field:XMLField(value = "Note", processor = FleetProcessor::class) @JvmField var mNote: String? = null,
        @field:XMLField(value = "RequiredText") @JvmField var mRequiredText: Int = 0) {

    /**
     * Plain constants; nothing inside this class compares any field against them.
     */
    companion object {

        const val TYPE_USER_MESS = 0

        const val TYPE_AETR_MESS = 1
    }
}
