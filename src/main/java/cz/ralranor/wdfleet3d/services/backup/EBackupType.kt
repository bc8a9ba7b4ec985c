/*
 * Backup kinds, each with a title string resource; the constant name forms the last part of a
 * backup file name.
 */
package cz.ralranor.wdfleet3d.services.backup

import cz.ralranor.wdfleet3d.R
import timber.log.Timber

enum class EBackupType(val titleRes: Int) {
    AUTOMATIC(R.string.backup_type_automatic),
    MANUAL(R.string.backup_type_manual),
    UPGRADE(R.string.backup_type_upgrade),
    LOG(R.string.backup_type_log),
    UNKNOWN(R.string.backup_type_unknown);

    companion object {
        /**
         * Matches the exact constant name. Null gives UNKNOWN, and an unmatched name is logged and
         * also gives UNKNOWN.
         */
        fun parse(s: String?): EBackupType {
            var type: EBackupType
            try {
                type = if (s != null) {
                    valueOf(s)
                } else {
                    UNKNOWN
                }
            } catch (e: Exception) {
                Timber.e(e, "Unknown backup type $s")
                type = UNKNOWN
            }
            return type
        }
    }
}
