package cz.ralranor.wdfleet3d.storage.db.model.enums

/**
 * The message sub-filters (Me_filter_subtype) under the name the message list uses for them.
 */
typealias EMessagesTypeFilterDb = EMessageSubFilterDb
