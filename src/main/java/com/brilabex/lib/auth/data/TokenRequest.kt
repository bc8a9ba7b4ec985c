/*
 * Models token requests as a sealed hierarchy in which subclasses fix the grant type and supply a
 * Gson serializer, and turns a request into an AuthHttp.Request with a JSON body. createRequest
 * registers that serializer for the runtime class before serializing this object, so the
 * subclass's serializer decides the flat JSON layout.
 */
package com.brilabex.lib.auth.data

import com.google.gson.GsonBuilder
import com.google.gson.JsonSerializer
import com.brilabex.lib.auth.AuthHttp

internal sealed class TokenRequest(
    val client: Client?,
    val grant_type: String?,
    private val serializer: JsonSerializer<out TokenRequest>?
) {
    /**
     * The body holds grant_type client_credentials alongside the client's fields.
     */
    class DeviceRequest(client: Client) :
        TokenRequest(client, "client_credentials", DeviceRequestSerializer())

    class RefreshRequest(client: Client, val refresh_token: String) :
        TokenRequest(client, "refresh_token", RefreshRequestSerializer())

    sealed class BrilabexRequest : TokenRequest(null, null, null)
    sealed class FacebookRequest : TokenRequest(null, null, null)
    sealed class GoogleRequest : TokenRequest(null, null, null)
    sealed class GoogleIdRequest : TokenRequest(null, null, null)
    sealed class ExternalRequest : TokenRequest(null, null, null)

    fun createRequest(url: String, headers: Map<*, *>): AuthHttp.Request {
        val json = GsonBuilder().run {
            registerTypeAdapter(this@TokenRequest::class.java, serializer)
            create()
        }.toJson(this)
        return object :
            AuthHttp.Request {
            override val headers = headers
            override val url = url
            override val body = json
            override val contentType = "application/json; charset=utf-8"
        }
    }
}
