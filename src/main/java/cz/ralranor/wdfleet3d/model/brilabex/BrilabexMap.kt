package cz.ralranor.wdfleet3d.model.brilabex

import java.util.Date

/**
 * oldestMap in BrilabexMaps orders by date, never by dateString.
 */
data class BrilabexMap(
    val map: BrilabexMapLite,
    val name: String,
    val dateString: String,
    val date: Date
)
