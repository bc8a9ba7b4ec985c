package com.brilabex.driving.core.report

/** The server's answer to an uploaded trip. */
internal class ReportResponse(val tripId: String)

/** The server's error body; errorCode tells why the trip is refused. */
internal class SendReportErrorResponse(val errorCode: com.brilabex.driving.UploadTripError?)

/** trip.info next to a report: the trip's hash and the trip's meta file. */
internal class TripReportInfo(val hash: String?, val metaFilePath: String)

internal object HttpError {
    val ERROR_5XX_RANGE: IntRange = 500..599
}
