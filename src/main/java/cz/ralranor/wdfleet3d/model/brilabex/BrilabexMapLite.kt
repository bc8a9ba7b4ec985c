/*
 * Holds a map's full name, md5 and timestamp as kotlinx-serializable strings.
 */
package cz.ralranor.wdfleet3d.model.brilabex

import kotlinx.serialization.Serializable

@Serializable
data class BrilabexMapLite(
    val fullName: String,
    val md5: String,
    val timestamp: String
)
