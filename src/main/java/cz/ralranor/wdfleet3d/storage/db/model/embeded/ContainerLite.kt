/*
 * Pairs a nullable mIdentify and mName in one Serializable value.
 */
package cz.ralranor.wdfleet3d.storage.db.model.embeded

import java.io.Serializable

data class ContainerLite(
    @JvmField val mIdentify: String?,
    @JvmField val mName: String?
) : Serializable
