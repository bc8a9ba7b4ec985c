/*
 * Wraps one nullable quick message text, exposed as a plain Java field.
 */
package cz.ralranor.wdfleet3d.storage.db.model.items

data class QuickMessageListItem(@JvmField val mText: String?)
