/*
 * A status is either Data, which carries status values, an optional end date and two flags, or the
 * field-less Empty singleton, so a `when` over it can be exhaustive.
 */
package cz.ralranor.wdfleet3d.ui.fragments.model

sealed class ActiveRouteStatus {
    data class Data(
        val status: Int,
        val acceptStatus: Int,
        val dateEnd: String?,
        val afterRouteDateEndDay: Boolean,
        val hasUndoneStops: Boolean) : ActiveRouteStatus()

    object Empty : ActiveRouteStatus()
}
