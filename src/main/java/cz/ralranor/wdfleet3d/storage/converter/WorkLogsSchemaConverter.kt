/*
 * Maps a WorkLogApiModel to a WorkLog row under a car id given by the caller and rewrites both
 * dates into API_DATE_TIME_FORMATTER form.
 */
package cz.ralranor.wdfleet3d.storage.converter

import cz.ralranor.wdfleet3d.io.model.WorkLogApiModel
import cz.ralranor.wdfleet3d.storage.db.model.WorkLog
import cz.ralranor.wdfleet3d.utils.TimeUtils

object WorkLogsSchemaConverter {

    @JvmStatic
    fun getValues(worklog: WorkLogApiModel, carId: Int): WorkLog {

        // Parsování dateFrom a formátování
        val parsedDateFrom = TimeUtils.parseWorkLogDate(worklog.mDateFrom)
        // When parseWorkLogDate returns null, the safe call leaves formattedDateFrom null, so the
        // row gets a null date instead of an exception.
        val formattedDateFrom = parsedDateFrom?.format(TimeUtils.API_DATE_TIME_FORMATTER)

        // Parsování dateTo a formátování
        val parsedDateTo = TimeUtils.parseWorkLogDate(worklog.mDateTo)
        // The end date is handled the same way, but on its own, so one date can be null while the
        // other is set.
        val formattedDateTo = parsedDateTo?.format(TimeUtils.API_DATE_TIME_FORMATTER)

        return WorkLog(
            mIdWorkLogList = worklog.mIdWorkLogList,
            mIdCar = carId,
            mWorkLogListNo = worklog.mWorkLogListNo,
            mTransporNo = worklog.mTransporNo,
            mDist = worklog.mDist,
            mDateFrom = formattedDateFrom,
            mDateTo = formattedDateTo
        )
    }
}
