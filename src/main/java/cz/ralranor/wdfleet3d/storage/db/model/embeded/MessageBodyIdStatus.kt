/*
 * Carries a message's id, body, time and status, all nullable, as one value.
 */
package cz.ralranor.wdfleet3d.storage.db.model.embeded

data class MessageBodyIdStatus(
    @JvmField val mMessId: Long?,
    @JvmField val mMessBody: String?,
    @JvmField val mMessTime: String?,
    @JvmField val mMessStatus: String?
)
