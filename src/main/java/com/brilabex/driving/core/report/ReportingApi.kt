/*
 * Declares the trip upload for Retrofit: a POST of the trip file to api/v3/trip/save, relative to
 * the base URL of the Retrofit instance that creates it. The trip hash, user id, user type and
 * auth headers travel as HTTP headers, and the answer is read into ReportResponse.
 */
package com.brilabex.driving.core.report

import com.brilabex.driving.core.common.Utils
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST

internal interface ReportingApi {
    /**
     * User-Agent defaults to Utils.getUserAgent(), which Kotlin evaluates anew on each call that
     * omits it.
     */
    @Headers("Accept: application/json")
    @POST("api/v3/trip/save")
    fun sendTrip(@HeaderMap authHeaders: Map<String, String>,
                 @Header("X-REQ-CHCK") tripHash: String,
                 @Header("X-EXTERNAL-USER-ID") userId: String,
                 @Header("X-EXTERNAL-USER-TYPE") userType: String,
                 @Header("User-Agent") userAgent: String = Utils.getUserAgent(),
                 @Body file: RequestBody): Call<ReportResponse>
}
