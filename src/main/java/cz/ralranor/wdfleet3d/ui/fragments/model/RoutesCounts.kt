/*
 * Holds a single route count as an immutable value.
 */
package cz.ralranor.wdfleet3d.ui.fragments.model

data class RoutesCounts(val count: Int)
