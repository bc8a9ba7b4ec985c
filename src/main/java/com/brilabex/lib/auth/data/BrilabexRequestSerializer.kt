package com.brilabex.lib.auth.data

import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

internal class BrilabexRequestSerializer : JsonSerializer<TokenRequest.BrilabexRequest> {
    override fun serialize(
        src: TokenRequest.BrilabexRequest,
        typeOfSrc: Type,
        context: JsonSerializationContext,
    ): JsonElement? {
        // This always throws, so serializing a BrilabexRequest through this adapter fails.
        throw NullPointerException()
    }
}
