package com.brilabex.driving

sealed class UploadTripResult {

    class TripUploaded(val tripId: String) : UploadTripResult()

    /** deleted: the report was dropped and will not be sent again. */
    class TripUploadFailed(
        val error: UploadTripError,
        val httpCode: Int,
        val message: String,
        val throwable: Throwable?,
        val deleted: Boolean
    ) : UploadTripResult()
}
