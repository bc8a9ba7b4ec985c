/*
 * Pairs a message count with a flag that marks an error.
 */
package cz.ralranor.wdfleet3d.ui.fragments.model

data class MessagesCounts(val count: Int, val error: Boolean)
