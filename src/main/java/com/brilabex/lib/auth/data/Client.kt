package com.brilabex.lib.auth.data

/** The client's part of a token request; field names are the JSON keys. */
internal class Client(
    val client_id: String,
    val client_secret: String?,
    val app_id: String,
    val device_code: String
)
