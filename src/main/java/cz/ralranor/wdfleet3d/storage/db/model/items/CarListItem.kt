/*
 * Immutable list row pairing a car id and name with an integer type.
 */
package cz.ralranor.wdfleet3d.storage.db.model.items

data class CarListItem(
        @JvmField val mCarId: Int,
        @JvmField val mName: String?,
        @JvmField val mType: Int
)
