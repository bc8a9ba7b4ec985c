/*
 * Immutable list row holding a driver's id, first name and surname.
 */
package cz.ralranor.wdfleet3d.storage.db.model.items

data class DriverListItem(
        @JvmField val mIdDriver: Int,
        @JvmField val mFirstName: String?,
        @JvmField val mSurname: String?
)
