package com.brilabex.driving

/** Why a trip was not uploaded; the server names it in its error body as errorCode. */
enum class UploadTripError {
    UploadFailed,
    Unknown
}
