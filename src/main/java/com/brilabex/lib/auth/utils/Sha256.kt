/*
 * Exposes value.sha256 as a plain function for callers that want a call.
 */
package com.brilabex.lib.auth.utils

internal fun getSha256(value: String): String = value.sha256
