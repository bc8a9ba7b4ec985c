/*
 * Declares one Retrofit POST that uploads a request body to the telemetry save endpoint and asks
 * for JSON back. Auth headers come from a map, alongside the hash, user id and user type headers.
 * Nothing is sent until the returned Call is executed or enqueued.
 */
package com.brilabex.driving.core.telemetry.api

import com.brilabex.driving.core.common.Utils
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST

internal interface TelemetryUploadApi {
    @Headers("Accept: application/json")
    @POST("api/v3/telemetry/save")
    fun sendTelemetry(@HeaderMap authHeaders: Map<String, String>,
                      @Header("X-REQ-CHCK") telemetryHash: String,
                      @Header("X-EXTERNAL-USER-ID") userId: String,
                      @Header("X-EXTERNAL-USER-TYPE") userType: String,
                      @Header("User-Agent") userAgent: String = Utils.getUserAgent(),
                      @Body zipFile: RequestBody): Call<ResponseBody>
}
