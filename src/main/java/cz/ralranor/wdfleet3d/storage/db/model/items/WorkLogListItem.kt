/*
 * Wraps one work log row and turns its raw dates and distance into display texts. The constructor
 * keeps the raw values, and dateFrom, dateTo and dist stay null until initTexts is called with a
 * Context. Equality, hashing and toString read only the raw constructor values, so the formatted
 * texts never affect them.
 */
package cz.ralranor.wdfleet3d.storage.db.model.items

import android.content.Context
import cz.ralranor.wdfleet3d.core.common.R
import cz.ralranor.wdfleet3d.model.WorkLogItem
import cz.ralranor.wdfleet3d.utils.TimeUtils

class WorkLogListItem(
    val idWorkLog: Int,
    val worklogNo: String?,
    val transporNo: String?,
    private val dateFrom_: String?,
    private val dateTo_: String?,
    private val dist_: Float?
) : WorkLogItem {

    var dateFrom: String? = null
        private set
    var dateTo: String? = null
        private set
    var dist: String? = null
        private set

    /**
     * Fills all three display texts. Calling it again rebuilds the date labels from the same raw
     * values, using the given Context's strings.
     */
    fun initTexts(context: Context) {
        setDateFrom(context, dateFrom_)
        setDateTo(context, dateTo_)
        setDist(dist_)
    }

    /**
     * A null date gives a null text. Otherwise the localized label is joined to the API date,
     * parsed in the Prague zone and printed with the readable formatter.
     */
    private fun setDateFrom(context: Context, date: String?) {
        this.dateFrom =
            if (date != null) {
                context.getString(R.string.work_log_from) + ": " + TimeUtils.parseApiDateTime(
                    date,
                    TimeUtils.ZONE_ID_PRAGUE
                ).format(TimeUtils.READABLE_DATE_TIME_FORMATTER)
            } else {
                null
            }
    }

    private fun setDateTo(context: Context, date: String?) {
        this.dateTo =
            if (date != null) {
                context.getString(R.string.work_log_to) + ": " + TimeUtils.parseApiDateTime(
                    date,
                    TimeUtils.ZONE_ID_PRAGUE
                ).format(TimeUtils.READABLE_DATE_TIME_FORMATTER)
            } else {
                null
            }
    }

    fun setDist(dIst: Float?) {
        // A null distance is shown as zero, so null gives "0.0 km" and 12.5F gives "12.5 km".
        this.dist = "${dIst ?: 0F} km"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WorkLogListItem) return false

        if (idWorkLog != other.idWorkLog) return false
        if (worklogNo != other.worklogNo) return false
        if (transporNo != other.transporNo) return false
        if (dateFrom_ != other.dateFrom_) return false
        if (dateTo_ != other.dateTo_) return false
        if ((dist_ as Any?) != other.dist_) return false

        return true
    }

    /**
     * Mixes the same six fields that equals checks, so equal items always share a hash code.
     */
    override fun hashCode(): Int {
        var result = idWorkLog
        result = 31 * result + (worklogNo?.hashCode() ?: 0)
        result = 31 * result + (transporNo?.hashCode() ?: 0)
        result = 31 * result + (dateFrom_?.hashCode() ?: 0)
        result = 31 * result + (dateTo_?.hashCode() ?: 0)
        result = 31 * result + (dist_?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "WorkLogListItem(idWorkLog=$idWorkLog, worklogNo=$worklogNo, transporNo=$transporNo, dateFrom_=$dateFrom_, dateTo_=$dateTo_, dist_=$dist_)"
    }
}
