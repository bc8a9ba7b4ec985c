/*
 * Pairs nullable mName and mSurname strings in one data value.
 */
package cz.ralranor.wdfleet3d.storage.db.model.embeded

data class DriverName(
    @JvmField val mName: String?,
    @JvmField val mSurname: String?
)
