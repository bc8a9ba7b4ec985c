/*
 * Builds the refresh request body as one flat JSON object: the client's serialized fields, plus
 * grant_type and refresh_token added alongside them, which replace any client member with the same
 * name.
 */
package com.brilabex.lib.auth.data

import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

internal class RefreshRequestSerializer : JsonSerializer<TokenRequest.RefreshRequest> {
    override fun serialize(
        src: TokenRequest.RefreshRequest,
        typeOfSrc: Type,
        context: JsonSerializationContext,
    ): JsonElement {
        val json = context.serialize(src.client).asJsonObject

        json.add("grant_type", context.serialize(src.grant_type))
        json.add("refresh_token", context.serialize(src.refresh_token))

        return json
    }
}
