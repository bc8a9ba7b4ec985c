/*
 * Maps one trailer XML element to its numeric id plus identifier and name text. Both strings go
 * through FleetProcessor before they are stored.
 */
package cz.ralranor.wdfleet3d.io.model

import com.alexgilleran.icesoap.annotation.XMLField

import cz.ralranor.wdfleet3d.io.FleetProcessor

import java.io.Serializable

data class TrailerApiModel(
    @JvmField
    @field:XMLField("IdT")
    var mIdTrailer: Int = 0,
    @JvmField
    @field:XMLField(value = "Identify", processor = FleetProcessor::class)
    var mIdentify: String? = null,
    @JvmField
    @field:XMLField(value = "TName", processor = FleetProcessor::class)
    var mName: String? = null

    ) : Serializable
