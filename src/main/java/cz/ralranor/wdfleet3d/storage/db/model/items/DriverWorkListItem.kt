/*
 * Wraps one DriverWork as a WorkLogItem so it can share a list with header entries, and groups
 * these wrappers by their work log id.
 */
package cz.ralranor.wdfleet3d.storage.db.model.items

import cz.ralranor.wdfleet3d.model.WorkLogItem
import cz.ralranor.wdfleet3d.storage.db.model.DriverWork

data class DriverWorkListItem(val driverWork: DriverWork) : WorkLogItem {

    companion object {

        /**
         * Each item goes into the bucket keyed by driverWork.mlIdWorkLog; a null id forms its own
         * group. Within each bucket the input order is kept, and mutableMapOf keeps keys in the
         * order they first appear. An empty input returns an empty map.
         */
        fun groupByWorkLog(driverWorkList: List<DriverWorkListItem>): MutableMap<Int?, MutableList<DriverWorkListItem>> {
            val driverWorkListHashMap = mutableMapOf<Int?, MutableList<DriverWorkListItem>>()
            for (driverWorkListItem in driverWorkList) {
                val idWorkLog = driverWorkListItem.driverWork.mlIdWorkLog
                var list: MutableList<DriverWorkListItem>? = driverWorkListHashMap[idWorkLog]
                if (list == null) {
                    list = mutableListOf()
                    driverWorkListHashMap[idWorkLog] = list
                }
                list.add(driverWorkListItem)
            }
            return driverWorkListHashMap
        }
    }
}
