/*
 * Serializes a device token request by taking the JSON object produced for its client and adding a
 * grant_type member, so both end up in one flat object.
 */
package com.brilabex.lib.auth.data

import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

internal class DeviceRequestSerializer : JsonSerializer<TokenRequest.DeviceRequest> {
    override fun serialize(
        src: TokenRequest.DeviceRequest,
        typeOfSrc: Type,
        context: JsonSerializationContext,
    ): JsonElement {
        val json = context.serialize(src.client).asJsonObject

        json.add("grant_type", context.serialize(src.grant_type))

        return json
    }
}
