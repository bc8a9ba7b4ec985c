/*
 * Handles replies of the perfect drive report service by passing them to the shared base handler
 * with the month flag set to false, so receivers can tell them apart from monthly reports.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.content.Context
import cz.ralranor.wdfleet3d.io.NetworkRequest
import cz.ralranor.wdfleet3d.io.responses.DataResponse
import cz.ralranor.wdfleet3d.io.responses.GetPerfectDriveReportResponse

class WebServiceGetPerfectDriveReport(context: Context) : WebServiceGetPerfectDriveReportBase(EWebServices.GET_PERFECT_DRIVE_REPORT, context) {

    override suspend fun resolveResponse(id: Int, request: NetworkRequest, response: DataResponse) {
        resolveGetPerfectDriverReport(response as GetPerfectDriveReportResponse, false, request)
    }

}
