/*
 * WorkLogItem entry that carries only a work log id and no other data.
 */
package cz.ralranor.wdfleet3d.storage.db.model.items

import cz.ralranor.wdfleet3d.model.WorkLogItem

data class DriverWorkListHeaderItem(val idWorkLog: Int) : WorkLogItem
