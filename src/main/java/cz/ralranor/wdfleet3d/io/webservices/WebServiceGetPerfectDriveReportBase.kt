/*
 * Shares request building and reply handling between the perfect drive report services.
 * createOnlineRequest sends the driver id and the date range in a login envelope. Subclasses
 * implement resolveResponse and call resolveGetPerfectDriverReport, which rereads the original
 * request from the NetworkRequest's extras to echo the driver, the car and the start date beside
 * the report item.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.content.Context
import android.os.Bundle
import cz.ralranor.wdfleet3d.io.NetworkRequest
import cz.ralranor.wdfleet3d.io.envelopes.LoginEnvelope
import cz.ralranor.wdfleet3d.io.requests.GetPerfectDriveReportRequest
import cz.ralranor.wdfleet3d.io.responses.GetPerfectDriveReportResponse

abstract class WebServiceGetPerfectDriveReportBase(_t: EWebServices, context: Context) : WebServiceBase(_t, context) {

    override fun createOnlineRequest(extras: Bundle, id: Int): NetworkRequest? {
        val request = getRequest(extras, GetPerfectDriveReportRequest::class.java) ?: return null
        return getNetworkRequest(LoginEnvelope(type.methodName, request).apply {
            addParam("driverId", request.driverId)
            addParam("reportDateFrom", request.reportDateFrom)
            addParam("reportDateTo", request.reportDateTo)
        })
    }

    /**
     * itMonth is only copied into the bundle and does not change how the reply is handled.
     */
    fun resolveGetPerfectDriverReport(response: GetPerfectDriveReportResponse, itMonth: Boolean, request: NetworkRequest) {
        val reportRequest = getRequest(request.extras, GetPerfectDriveReportRequest::class.java)
        // A missing request or id becomes -1 in the bundle.
        val driverId = reportRequest?.driverId?.toInt() ?: -1
        val carId = reportRequest?.carId?.toInt() ?: -1
        val dateFrom = reportRequest?.reportDateFrom
        sendResultIntent(response, 100, Bundle().apply {
            putSerializable("extras_pddr_item", response.mPDDRItem)
            putBoolean("extras_it_month", itMonth)
            putInt("extras_driver_id", driverId)
            putInt("extras_car_id", carId)
            putString("extras_date_from", dateFrom)
        })
    }

}
