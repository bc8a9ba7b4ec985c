package com.brilabex.driving.core.common

import java.security.MessageDigest

internal object TripDataHash {
    /** SHA-256 of the trip data, as lowercase hex. */
    fun getHash(data: String): String =
        MessageDigest.getInstance("SHA-256").digest(data.toByteArray()).joinToString("") { "%02x".format(it) }
}
