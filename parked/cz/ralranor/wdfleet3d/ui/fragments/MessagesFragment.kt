package cz.ralranor.wdfleet3d.ui.fragments

import cz.ralranor.wdfleet3d.storage.db.model.enums.EMessageSubFilterDb

/**
 * Převede množinu filtrů na jejich databázové hodnoty
 */
fun <T> Set<T>?.toDb(): Set<EMessageSubFilterDb>? =
    this?.mapTo(LinkedHashSet()) { it.toDb() }

/**
 * Matches by filter equality; an unmatched value throws, so one unknown filter fails the whole set
 * conversion.
 */
fun <T> T.toDb(): EMessageSubFilterDb =
    EMessageSubFilterDb.values().find { it.filter == this } ?: throw Exception("Undefined type! - $this")
