/*
 * Handles replies of the monthly perfect drive report service through the shared base handler,
 * setting the month flag to true so receivers can tell them apart from the plain report.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.content.Context
import cz.ralranor.wdfleet3d.io.NetworkRequest
import cz.ralranor.wdfleet3d.io.responses.DataResponse
import cz.ralranor.wdfleet3d.io.responses.GetPerfectDriveReportResponse

class WebServiceGetPerfectDriveReportMonth(context: Context) : WebServiceGetPerfectDriveReportBase(EWebServices.GET_PERFECT_DRIVE_REPORT_MONTH, context) {

    override suspend fun resolveResponse(id: Int, request: NetworkRequest, response: DataResponse) {
        resolveGetPerfectDriverReport(response as GetPerfectDriveReportResponse, true, request)
    }

}
