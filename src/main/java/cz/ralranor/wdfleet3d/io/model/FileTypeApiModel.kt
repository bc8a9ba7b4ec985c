/*
 * Maps one file type from the XML response to a numeric id and a name that stays null when unset.
 */
package cz.ralranor.wdfleet3d.io.model

import com.alexgilleran.icesoap.annotation.XMLField

import cz.ralranor.wdfleet3d.io.FleetProcessor

import java.io.Serializable

data class FileTypeApiModel(@XMLField("IdType") var mIdType: Int = 0,
                            @XMLField(processor = FleetProcessor::class, value = "Name") var mName: String? = null) : Serializable
