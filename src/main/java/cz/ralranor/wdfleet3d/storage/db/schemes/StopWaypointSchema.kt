/*
 * Maps an id of -1 to null and returns every other id unchanged.
 */
package cz.ralranor.wdfleet3d.storage.db.schemes

object StopWaypointSchema {

    @JvmStatic
    fun toIdOrNull(id: Long): Long? {
        return if (id == -1L) {
            null
        } else {
            id
        }
    }
}
