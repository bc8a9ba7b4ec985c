/*
 * Carries just a message id and status, both nullable.
 */
package cz.ralranor.wdfleet3d.storage.db.model.embeded

data class MessageIdStatus(
    @JvmField val mMessId: Long?,
    @JvmField val mMessStatus: String?
)
