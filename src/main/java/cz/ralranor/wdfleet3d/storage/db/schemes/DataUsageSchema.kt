/*
 * Builds a DataUsage from separate column values, passing id, drone id, mission count, line count
 * and uploaded lines to its constructor in that order.
 */
package cz.ralranor.wdfleet3d.storage.db.schemes

import cz.ralranor.wdfleet3d.storage.db.model.DataUsage

object DataUsageSchema {

    @JvmStatic
    fun getValues(
        id: Long,
        droneId: Int,
        recordedMissions: Int,
        recordedLines: Int,
        uploadedLines: Long
    ): DataUsage {
        return DataUsage(
            id, droneId, recordedMissions,
            recordedLines, uploadedLines
        )
    }
}
