/*
 * Small string helpers: a lowercase hex SHA-256 digest, first-letter title-casing, and a fixed
 * User-Agent string built from the app id and the Android release.
 */
package com.brilabex.lib.auth.utils

import android.os.Build
import java.security.MessageDigest
import java.util.Locale

internal val String.sha256: String
    get() {
        val digest = MessageDigest.getInstance("SHA-256")
        // Each byte is formatted as two hex digits, so the result is always 64 characters long.
        return digest.digest(toByteArray()).joinToString("") { "%02x".format(it) }
    }

internal fun String.capitalized() =
    if (isNotEmpty()) "${get(0).let { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }}${substring(1)}" else this

internal fun getUserAgent(appId: String): String = "$appId/1.0.6(AuthLib; android ${Build.VERSION.RELEASE}) Build/CI: 2022-05-20T09:22:34Z,12,e8fd6377a297a09d2a2aac2aad55e75c8de59a90"
