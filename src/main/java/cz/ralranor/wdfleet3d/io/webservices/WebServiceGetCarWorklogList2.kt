/*
 * Fetches worklogs for one car and date range and replaces the local worklog table with them.
 * createOnlineRequest copies the dates and car id from the GetCarWorklogList2Request into the
 * envelope. resolveResponse, in one transaction, clears all worklogs, inserts each downloaded
 * worklog with the active car id from preferences, and inserts or replaces that worklog's driver
 * works, then sends the result intent.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.content.Context
import android.os.Bundle
import cz.ralranor.wdfleet3d.io.NetworkRequest
import cz.ralranor.wdfleet3d.io.envelopes.LoginEnvelope
import cz.ralranor.wdfleet3d.io.requests.GetCarWorklogList2Request
import cz.ralranor.wdfleet3d.io.responses.DataResponse
import cz.ralranor.wdfleet3d.io.responses.GetCarWorklogList2Response
import cz.ralranor.wdfleet3d.storage.converter.DriverWorkSchemaConverter
import cz.ralranor.wdfleet3d.storage.converter.WorkLogsSchemaConverter
import timber.log.Timber

/**
 * Creates requests to get a car's worklogs and replaces the stored worklogs
 * and their driver works with the downloaded ones.
 */
class WebServiceGetCarWorklogList2(context: Context) :
    WebServiceBase(
        EWebServices.GET_CAR_WORKLOG_LIST_2,
        context
    ) {

    override fun createOnlineRequest(extras: Bundle, requestCode: Int): NetworkRequest? {
        val request = getRequest(
            extras,
            GetCarWorklogList2Request::class.java
        ) ?: return null
        val envelope =
            LoginEnvelope(type.methodName,
                request
            )
        envelope.addParam("DateFrom", request.mDateFrom)
        envelope.addParam("DateTo", request.mDateTo)
        envelope.addParam("IdCar", request.mCarId)
        // IdDriver, IdWorkLogList and WithUnfinished are sent with the fixed values 0, 0 and 1 on
        // every call.
        envelope.addParam("IdDriver", 0)
        envelope.addParam("IdWorkLogList", 0)
        envelope.addParam("WithUnfinished", 1)
        return getNetworkRequest(
            envelope
        )
    }

    override suspend fun resolveResponse(
        requestCode: Int,
        request: NetworkRequest,
        response: DataResponse
    ) {
        val resp = response as GetCarWorklogList2Response
        Timber.d("Worklogs %s", resp.mWorklogs)
        mMainDb.runInTransaction {
            // The delete runs even when the response has no worklogs, so a null list leaves the
            // table empty; stored driver works are never cleared here, only inserted or replaced.
            mMainDb.workLogDao().deleteAll()
            if (resp.mWorklogs != null) {
                // Rows are stored with the active car id from preferences, not the car id that was
                // sent in the request.
                val carId = mLPref.activeCarId()
                for (logs in resp.mWorklogs) {
                    mMainDb.workLogDao().insert(WorkLogsSchemaConverter.getValues(logs, carId))
                    logs.mDriverWorkList?.let { driverWorks ->
                        for (drivers in driverWorks) {
                            //have to set worklog id for driver work
                            drivers.mlIdWorkLog = logs.mIdWorkLogList
                            // mlIdWorkLog is set before conversion, so the stored row carries the
                            // parent worklog's mIdWorkLogList.
                            mMainDb.driverWorkDao().insertOrReplace(
                                DriverWorkSchemaConverter.getValues(
                                    drivers
                                )
                            )
                        }
                    }
                }
            }
        }
        sendResultIntent(resp)
    }

}
