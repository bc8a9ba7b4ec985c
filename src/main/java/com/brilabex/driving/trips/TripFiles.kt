package com.brilabex.driving.trips

import java.io.File

/** The trip's file with the extension, or null when the trip has none. */
internal fun getFileWithExt(tripRecord: TripRecord, extension: String): File? =
    tripRecord.getFileWithExt(extension).takeIf { it.exists() }
