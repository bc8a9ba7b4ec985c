/*
 * Holds the auth settings and derives a SHA-256 digest from all of them joined with a fixed
 * suffix.
 */
package com.brilabex.lib.auth

import com.brilabex.lib.auth.utils.getSha256

data class AuthConfig(
        val url: String,
        val appId: String,
        val clientId: String,
        val clientSecret: String?,
        val deviceCode: String
) {
    /**
     * A null clientSecret adds no characters to the joined string.
     */
    internal fun getConfigString(): String = clientId + (clientSecret ?: "") + appId + deviceCode + url + "014434D49A23B410A81F9DFEB9FD80EF"

    internal fun sha256(): String = getSha256(getConfigString())
}
