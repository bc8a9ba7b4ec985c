/*
 * Holds the fields that BackupManager.parseBackupInfo reads from a backup file name.
 */
package cz.ralranor.wdfleet3d.services.backup

import java.time.ZonedDateTime

class BackupInfo(
    val carId: Int,
    val deviceId: String,
    val dateTime: ZonedDateTime,
    val type: EBackupType
)
