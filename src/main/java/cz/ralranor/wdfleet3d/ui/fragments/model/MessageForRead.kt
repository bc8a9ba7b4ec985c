/*
 * Immutable record of four integer ids and type codes for a message.
 */
package cz.ralranor.wdfleet3d.ui.fragments.model

data class MessageForRead(val messageId: Int, val messId: Int, val messType: Int, val type: Int)
