/*
 * Models a trip's upload state as a closed set of cases: not uploaded, failed with an error code
 * and attempt time, uploaded with the server's trip id, or unknown. fromUploadTripResult stamps a
 * result with the given date and yields only Uploaded or UploadFailed.
 */
package com.brilabex.driving.trips

import com.brilabex.driving.UploadTripResult
import java.util.Date

sealed class TripUploadStatus {
    object NotUploaded : TripUploadStatus()

    class UploadFailed(val lastUploadError: Int, val lastUploadAttemptDate: Date) : TripUploadStatus()

    class Uploaded(val uploadDate: Date, val tripId: String) : TripUploadStatus()

    object Unknown : TripUploadStatus()

    companion object {
        /** A failed upload keeps its HTTP code as the error. */
        fun fromUploadTripResult(result: UploadTripResult, date: Date): TripUploadStatus = when (result) {
            is UploadTripResult.TripUploaded -> Uploaded(date, result.tripId)
            is UploadTripResult.TripUploadFailed -> UploadFailed(result.httpCode, date)
        }
    }
}
