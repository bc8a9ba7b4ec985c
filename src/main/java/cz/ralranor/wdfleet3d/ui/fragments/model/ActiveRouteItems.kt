/*
 * Bundles a route's item list, its distance, its name and description, and a
 * Utils.ActivityDescription; the companion builds a blank instance.
 */
package cz.ralranor.wdfleet3d.ui.fragments.model

import cz.ralranor.wdfleet3d.utils.Utils

data class ActiveRouteItems(
        val items: ArrayList<Any?>,
        val distance: Long,
        val routeName: String,
        val routeDescription: String,
        val desc: Utils.ActivityDescription
) {
    companion object {

        /**
         * Each call creates a new empty list, so two blank instances never share one mutable list.
         */
        fun empty() = ActiveRouteItems(
                items = arrayListOf(),
                distance = 0L,
                routeName = "",
                routeDescription = "",
                desc = Utils.ActivityDescription()
        )
    }
}
